package com.google.android.gms.drive;

import com.google.android.gms.common.api.Scope;

// Stand-in for the Drive API, which can't be had here: only the app-folder scope the sign-in asks for.
public final class Drive {
    public static final Scope SCOPE_APPFOLDER = new Scope("https://www.googleapis.com/auth/drive.appdata");

    private Drive() {
    }
}
