/*
 * Runs the app once, printing instead of asserting, so its output shows the whole flow.
 * MainActivity is launched with a push extra, then the three plugins are attached to the
 * activity's own engine by hand. Dart then calls every method on every channel, and each reply is
 * printed with the calls native code sent back. Vendor events are fired while the plugins are
 * attached; the last calls show what Dart gets after detach and destroy.
 */
package com.dorvivan.lms

import android.content.Intent
import com.dorvivan.android.library.push.PushHandler
import com.dorvivan.flutter.plugin.map.zt_map_plugin.ZtMapPlugin
import com.dorvivan.flutter.plugin.push.zt_push_plugin.ZtPushPlugin
import com.example.zt_mobile_business_center.ZtMobileBusinessCenterPlugin
import com.xiaomi.mipush.sdk.MiPushMessage
import io.flutter.embedding.engine.plugins.FlutterPlugin
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Starts the app with a push click, then does the Flutter engine's and Dart's part. */
@RunWith(RobolectricTestRunner::class)
class AppExample {
    @Test
    fun run() {
        // setup() takes the activity through create, start and resume, so the launch extra has
        // been handled when it returns.
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("extra", "{\"id\":1}")).setup()
        val activity = controller.get()
        println("application: ${activity.application.javaClass.name}")
        val messenger = activity.flutterEngine!!.dartExecutor.binaryMessenger
        val dart = Dart(messenger)
        // The plugins are attached here because the FlutterActivity stub registers none.
        val binding = FlutterPlugin.FlutterPluginBinding(activity.applicationContext, messenger)
        val plugins = listOf(ZtMapPlugin(), ZtMobileBusinessCenterPlugin(), ZtPushPlugin())
        plugins.forEach { it.onAttachedToEngine(binding) }
        // A second push arrives through onNewIntent, this time as a Mi message whose content
        // carries the data.
        controller.newIntent(Intent().putExtra("key_message", MiPushMessage().apply { content = "{\"id\":2}" }))

        // received() drains what it reads, so each print lists only calls sent since the previous
        // one.
        fun showDart() = dart.received().forEach { (ch, c) -> println("  native -> Dart $ch ${c.method} ${c.arguments}") }
        fun call(channel: String, method: String, arguments: Map<String, Any>? = null) {
            println("Dart -> $channel $method $arguments = ${dart.call(channel, method, arguments)}")
            showDart()
        }
        // getCachePushMsg answers with the push data cached from the launch and the new intent.
        call("com.dorvivan.flutter.plugin/push.hybrid.call.native", "getCachePushMsg")
        for (channel in listOf("zt_map_plugin", "zt_mobile_business_center", "zt_push_plugin", Dart.HYBRID)) {
            call(channel, "getPlatformVersion")
            call(channel, "unknownMethod")
        }
        for (channel in listOf("zt_push_plugin", Dart.HYBRID)) {
            call(channel, "registerPush", mapOf("appId" to "2882303761", "appKey" to "5601", "pushAlias" to "user-$channel"))
            call(channel, "registerHuaWeiPush", mapOf("appId" to "10086-$channel", "openLog" to true))
            call(channel, "registerOPPOPush", mapOf("openLog" to false, "oppoRegisterAppKey" to "oppo-$channel",
                "oppoRegisterAppSecret" to "s", "oppoRegisterChannelId" to "push", "oppoRegisterChannelName" to "Push",
                "oppoRegisterChannelDesc" to "Messages"))
            call(channel, "reRegisterOPPO")
            call(channel, "setPushAlias", mapOf("pushAlias" to "alias-$channel"))
            call(channel, "unsetPushAlias")
            for (method in listOf("osIsHuaWei", "osIsOPPO", "getOSName")) call(channel, method)
        }
        println("vendor -> clicked message")
        // A click and a Huawei token (bizCode 1000) arrive while the plugins are attached, so both
        // reach Dart.
        PushHandler.getInstance().onNotificationMessageClicked(activity, 1, "{\"id\":3}")
        PushHandler.getInstance().onBizMsgSend(1000, "hw-token")
        showDart()
        plugins.forEach { it.onDetachedFromEngine(binding) }
        controller.destroy()
        // The plugins are detached and the activity destroyed, so these calls show what Dart gets
        // then; getCachePushMsg finds no handler, as MainActivityTest checks.
        call(Dart.HYBRID, "getOSName")
        call("com.dorvivan.flutter.plugin/push.hybrid.call.native", "getCachePushMsg")
    }
}
