/*
 * Checks that the manifest's LMSApplication starts and installs CrashHandler as the default
 * uncaught-exception handler. A CrashHandler must log the crash at error level under its tag and
 * pass the same throwable on to the handler it replaced. The map and business-center plugins must
 * answer getPlatformVersion, reply notImplemented to other methods, and lose their handler on
 * detach.
 */
package com.dorvivan.lms

import android.os.Build
import android.util.Log
import com.dorvivan.flutter.plugin.map.zt_map_plugin.ZtMapPlugin
import com.example.zt_mobile_business_center.ZtMobileBusinessCenterPlugin
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.FlutterPlugin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @Test
    fun appStartsFromManifestWithCrashHandlerThatLogsAndHandsOn() {
        // The Robolectric runner builds the application named in the manifest, and its start has
        // already installed CrashHandler.
        assertTrue(RuntimeEnvironment.getApplication() is LMSApplication)
        val installed = Thread.getDefaultUncaughtExceptionHandler()
        assertTrue(installed is CrashHandler)

        var handedOn: Throwable? = null
        // A recording handler is made the default first, so the CrashHandler that init() installs
        // has a handler to pass the crash to.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> handedOn = e }
        try {
            CrashHandler.newInstance().init()
            val crash = IllegalStateException("boom")
            Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), crash)
            assertSame(crash, handedOn)
            val logged = ShadowLog.getLogsForTag("CrashHandler").single()
            assertEquals(Log.ERROR, logged.type)
            assertSame(crash, logged.throwable)
        } finally {
            // Puts the app's handler back even when an assertion fails.
            Thread.setDefaultUncaughtExceptionHandler(installed)
        }
    }

    @Test
    fun mapAndBusinessCenterPluginsAnswerVersionOnlyUntilDetached() {
        val plugins = mapOf("zt_map_plugin" to ZtMapPlugin(), "zt_mobile_business_center" to ZtMobileBusinessCenterPlugin())
        for ((channel, plugin) in plugins) {
            // Each plugin gets its own messenger, so a handler left by the other plugin cannot
            // answer.
            val messenger = FlutterEngine().dartExecutor.binaryMessenger
            val binding = FlutterPlugin.FlutterPluginBinding(RuntimeEnvironment.getApplication(), messenger)
            val dart = Dart(messenger)
            plugin.onAttachedToEngine(binding)
            assertEquals("Android ${Build.VERSION.RELEASE}", dart.call(channel, "getPlatformVersion"))
            assertEquals(Dart.NOT_IMPLEMENTED, dart.call(channel, "openMap"))
            plugin.onDetachedFromEngine(binding)
            assertEquals(Dart.NO_HANDLER, dart.call(channel, "getPlatformVersion"))
        }
    }
}
