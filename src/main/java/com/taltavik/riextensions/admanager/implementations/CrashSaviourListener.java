package com.taltavik.riextensions.admanager.implementations;

/**
 * Told when the crash guard flags (which handlers run inside try/catch) may have changed, so that
 * they are read again.
 */
public interface CrashSaviourListener {

    void reloadGuardFlags();
}
