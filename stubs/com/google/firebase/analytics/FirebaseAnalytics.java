package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Firebase Analytics client that app.consent.analytics.Analytics sends to. The
 * analytics service can't be had here: this stand-in keeps the logged events and user properties
 * in memory.
 */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    /** Logged events, each as its name and its params. */
    public final List<Object[]> events = new ArrayList<Object[]>();
    public final Map<String, String> userProperties = new LinkedHashMap<String, String>();

    /** The shared instance. */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Logs an event with its params (may be null). */
    public synchronized void logEvent(String name, Bundle params) {
        // Every name is kept here; Firebase Analytics drops events with invalid names.
        events.add(new Object[]{name, params});
    }

    /** Sets a user property; a null value removes it. */
    public synchronized void setUserProperty(String name, String value) {
        if (value == null) {
            userProperties.remove(name);
        } else {
            userProperties.put(name, value);
        }
    }
}
