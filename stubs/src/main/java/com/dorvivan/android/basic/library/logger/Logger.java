// Stand-in for the maker's logger (not served here): it logs through android.util.Log.
package com.dorvivan.android.basic.library.logger;

import android.util.Log;

public final class Logger {
    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
