/*
 * Logs every uncaught throwable, then hands it to the default handler that was in place when init
 * ran, so the earlier crash behavior still follows.
 */
package com.dorvivan.lms;

import com.dorvivan.android.basic.library.logger.Logger;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {

    }

    public static CrashHandler newInstance() {
        return new CrashHandler();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Logger.e(TAG, "App Happen Crash...", e);

        // Null if no earlier handler existed or init was never called.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(t, e);
        }
    }

    public void init() {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }
}
