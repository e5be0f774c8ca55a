/*
 * Tests ZtPushPlugin against the stub engine: the plugin is attached to a fresh messenger as each
 * test instance is built, Dart calls its handlers on both channels, and received() shows what it
 * sent back. Register calls land in the vendor registers' process-wide singletons, whose state the
 * tests read back directly. Vendor events fired through PushHandler return to Dart on HYBRID.
 * Detaching, in @After or earlier, stops traffic both ways.
 */
package com.dorvivan.flutter.plugin.push.zt_push_plugin

import android.app.NotificationManager
import android.os.Build
import com.dorvivan.android.library.push.PushHandler
import com.dorvivan.android.library.push.PushModule
import com.dorvivan.android.library.push.third.mi.MiPushRegister
import com.dorvivan.lms.Dart
import com.dorvivan.lms.Dart.Companion.HYBRID
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.FlutterPlugin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class ZtPushPluginTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance for each test, so each test has its own messenger and never sees
     * another test's handlers or sent calls.
     */
    private val messenger = FlutterEngine().dartExecutor.binaryMessenger
    private val binding = FlutterPlugin.FlutterPluginBinding(context, messenger)
    private val plugin = ZtPushPlugin().apply { onAttachedToEngine(binding) }
    private val dart = Dart(messenger)
    private val channels = listOf("zt_push_plugin", HYBRID)

    @After
    fun detach() = plugin.onDetachedFromEngine(binding)

    /**
     * Asserts that exactly one call reached Dart since the last look, on HYBRID with the given
     * method, and returns its string argument; single() fails on none or several calls, and !!
     * fails when the key is absent.
     */
    private fun onlyCall(method: String, key: String): String {
        val (channel, call) = dart.received().single()
        assertEquals(HYBRID, channel)
        assertEquals(method, call.method)
        return call.argument<String>(key)!!
    }

    @Test
    fun registersReachEachVendorAndReportTokensToDart() {
        val mi = mapOf("appId" to "miId", "appKey" to "miKey", "pushAlias" to "user1")
        // 0 is the plugin's success reply; afterwards the Mi register holds all three values and
        // logging is off.
        assertEquals(0, dart.call("zt_push_plugin", "registerPush", mi))
        assertFalse(PushModule.isLogOpen())
        val register = MiPushRegister.getInstance()
        assertEquals(listOf("miId", "miKey", "user1"), listOf(register.appId, register.appKey, register.alias))

        // openLog true switches logging on, and the Huawei stub reports its token at once as
        // bizCode 1000, which reaches Dart as onHuaWeiTokenRefresh; the token is the appId, a
        // colon and a UUID, so it starts with hwId:.
        assertEquals(0, dart.call(HYBRID, "registerHuaWeiPush", mapOf("appId" to "hwId", "openLog" to true)))
        assertTrue(PushModule.isLogOpen())
        assertTrue(onlyCall("onHuaWeiTokenRefresh", "huaWeiToken").startsWith("hwId:"))

        val oppo = mapOf("openLog" to false, "oppoRegisterAppKey" to "oppoKey", "oppoRegisterAppSecret" to "secret",
            "oppoRegisterChannelId" to "push", "oppoRegisterChannelName" to "Push", "oppoRegisterChannelDesc" to "News")
        // openLog false switches logging off again, so the flag follows the latest register call.
        assertEquals(0, dart.call("zt_push_plugin", "registerOPPOPush", oppo))
        assertFalse(PushModule.isLogOpen())
        val registerId = onlyCall("onOPPORegisterIdGet", "oppoRegisterId")
        assertTrue(registerId.startsWith("oppoKey:"))
        val channel = context.getSystemService(NotificationManager::class.java)!!.getNotificationChannel("push")
        assertEquals("Push" to "News", channel.name to channel.description)

        // reRegisterOPPO makes no new id: the stub reports the stored one, so Dart gets the same
        // value as before.
        assertEquals(0, dart.call(HYBRID, "reRegisterOPPO"))
        assertEquals(registerId, onlyCall("onOPPORegisterIdGet", "oppoRegisterId"))
    }

    @Test
    fun aliasIsSetAndUnsetOnTheMiRegister() {
        assertEquals(0, dart.call("zt_push_plugin", "setPushAlias", mapOf("pushAlias" to "user2")))
        assertEquals("user2", MiPushRegister.getInstance().alias)
        assertEquals(0, dart.call(HYBRID, "unsetPushAlias"))
        assertEquals(null, MiPushRegister.getInstance().alias)
    }

    @Test
    fun bothChannelsAnswerFromTheDeviceMaker() {
        // The lower-case oppo shows that the OPPO check ignores case, while getOSName returns the
        // maker exactly as set.
        for ((maker, huawei, oppo) in listOf(Triple("HUAWEI", true, false), Triple("oppo", false, true))) {
            ShadowBuild.setManufacturer(maker)
            for (channel in channels) {
                assertEquals(maker, dart.call(channel, "getOSName"))
                assertEquals(huawei, dart.call(channel, "osIsHuaWei"))
                assertEquals(oppo, dart.call(channel, "osIsOPPO"))
                assertEquals("Android ${Build.VERSION.RELEASE}", dart.call(channel, "getPlatformVersion"))
                assertEquals(Dart.NOT_IMPLEMENTED, dart.call(channel, "registerVivoPush"))
            }
        }
    }

    @Test
    fun pushEventsReachDartOnceUntilDetached() {
        // Registering twice must not double the events, because the PushHandler stub adds each
        // observer only once.
        repeat(2) { dart.call("zt_push_plugin", "registerPush", mapOf("appId" to "miId")) }
        val vendor = PushHandler.getInstance()
        vendor.onReceivePassThroughMessage(context, 1, "pass")
        vendor.onNotificationMessageArrived(context, 2, "arrived")
        // A null message content still reaches Dart, as a null pushContent.
        vendor.onNotificationMessageClicked(context, 3, null)
        // bizCode 3000 is neither the Huawei 1000 nor the OPPO 2000, so nothing is sent to Dart
        // for it.
        vendor.onBizMsgSend(3000, "dropped")
        val received = dart.received().map { (channel, call) ->
            Triple(channel, call.method, call.argument<Int>("pushType") to call.argument<String>("pushContent"))
        }
        assertEquals(listOf(
            Triple(HYBRID, "onReceivePassThroughMessage", 1 to "pass"),
            Triple(HYBRID, "onNotificationMessageArrived", 2 to "arrived"),
            Triple(HYBRID, "onNotificationMessageClicked", 3 to null)), received)

        // From here on, vendor events no longer reach Dart and calls from Dart find no handler on
        // either channel.
        plugin.onDetachedFromEngine(binding)
        vendor.onNotificationMessageClicked(context, 3, "late")
        vendor.onBizMsgSend(1000, "token")
        assertEquals(emptyList<Any>(), dart.received())
        for (channel in channels) assertEquals(Dart.NO_HANDLER, dart.call(channel, "getPlatformVersion"))
    }
}
