// Stand-in for the maker's push library (not served here): install starts with logging off;
// openLog turns logging on.
package com.dorvivan.android.library.push;

import android.content.Context;
import android.util.Log;

public final class PushModule {
    private static boolean logOpen;

    public static void install(Context context) {
        logOpen = false;
    }

    public static void openLog() {
        logOpen = true;
    }

    public static boolean isLogOpen() {
        return logOpen;
    }

    static void log(String message) {
        if (logOpen) {
            Log.d("PushModule", message);
        }
    }
}
