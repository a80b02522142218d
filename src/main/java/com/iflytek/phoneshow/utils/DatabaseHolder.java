/*
 * Opens the database once per process and hands the same handle to every caller. getInstance is
 * synchronized, so two threads cannot create two handles.
 */
package com.iflytek.phoneshow.utils;

import android.content.Context;

import com.b.a.d_2;

/**
 * Holds the app's own database (the ThemeDetailTab theme store) in the context's databases dir.
 */
public final class DatabaseHolder {

    private static final String NAME = "phoneshow.db";

    private static DatabaseHolder instance;

    private final d_2 database;

    private DatabaseHolder(Context context) {
        // The directory is the one the system gives for a database of this name, so the file sits
        // with the app's other databases.
        database = d_2.a(context, context.getDatabasePath(NAME).getParent(), NAME, null);
    }

    public static synchronized DatabaseHolder getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHolder(context);
        }
        return instance;
    }

    public d_2 getDatabase() {
        return database;
    }
}
