/*
 * Installs the crash-logging handler as the default when the application process starts.
 */
package com.dorvivan.lms;

import androidx.multidex.MultiDexApplication;

public class LMSApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        CrashHandler.newInstance().init();
    }
}
