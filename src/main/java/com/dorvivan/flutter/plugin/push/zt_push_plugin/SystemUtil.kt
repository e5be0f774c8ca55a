/*
 * Reads the maker from Build.MANUFACTURER and answers, ignoring case, whether it is HUAWEI or
 * OPPO.
 */
package com.dorvivan.flutter.plugin.push.zt_push_plugin

import android.os.Build

/**
 * Tells the device maker, so Dart can pick the vendor's push service.
 */
object SystemUtil {
    fun getOSName(): String = Build.MANUFACTURER

    fun osIsHUAWEI(): Boolean = getOSName().equals("HUAWEI", ignoreCase = true)

    fun osIsOPPO(): Boolean = getOSName().equals("OPPO", ignoreCase = true)
}
