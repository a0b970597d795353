/*
 * Lazily creates one process-wide holder for the private "SharedInfo" preferences file.
 */
package com.game.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the app's shared preferences; one instance per process.
 */
public class SharedInfoService {

    private static SharedInfoService instance;
    private final SharedPreferences preferences;

    private SharedInfoService(Context context) {
        // Uses the application context so the singleton does not keep the passed activity alive.
        preferences = context.getApplicationContext().getSharedPreferences("SharedInfo", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so concurrent first calls build one instance; later calls ignore their context
     * argument.
     */
    public static synchronized SharedInfoService getInstance(Context context) {
        if (instance == null) {
            instance = new SharedInfoService(context);
        }
        return instance;
    }
}
