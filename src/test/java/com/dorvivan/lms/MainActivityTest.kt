package com.dorvivan.lms

import android.content.Intent
import android.net.Uri
import android.util.Base64
import com.xiaomi.mipush.sdk.MiPushMessage
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val callNative = "com.dorvivan.flutter.plugin/push.hybrid.call.native"

    /**
     * The cache is a shared instance, so it is emptied before each test or earlier messages would
     * spoil the expected lists.
     */
    @Before
    fun emptyCache() = PushMsgCacheManager.instance.clearCacheMsg()

    private fun launch(intent: Intent): Pair<ActivityController<MainActivity>, Dart> {
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        // Dart is built on the activity's own engine messenger, where MainActivity sends and
        // registers its channels.
        return controller to Dart(controller.get().flutterEngine!!.dartExecutor.binaryMessenger)
    }

    /**
     * Asserts that every call came on HYBRID as onPushMsgClickedNativeCall with pushType 5, and
     * returns the pushData of each in order.
     */
    private fun clicked(dart: Dart) = dart.received().map { (channel, call) ->
        assertEquals(Dart.HYBRID, channel)
        assertEquals("onPushMsgClickedNativeCall", call.method)
        assertEquals(5, call.argument<Int>("pushType"))
        call.argument<String>("pushData")
    }

    private fun miMessage(content: String) = MiPushMessage().apply { this.content = content }

    private fun uri(data: String) = Intent(Intent.ACTION_VIEW, Uri.parse("lms://push?extra=$data"))

    @Test
    fun pushDataFromEachFormIsCachedAndSentToDart() {
        val (controller, dart) = launch(Intent().putExtra("extra", "from extra"))
        controller.newIntent(Intent().putExtra("key_message", miMessage("from mi")))
        // The URI carries the data Base64-encoded; NO_WRAP leaves out line terminators that would
        // otherwise end up in the query.
        controller.newIntent(uri(Base64.encodeToString("from uri".toByteArray(), Base64.NO_WRAP)))
        val expected = listOf("from extra", "from mi", "from uri")
        assertEquals(expected, clicked(dart))
        assertEquals(expected, PushMsgCacheManager.instance.cacheMsg)
    }

    @Test
    fun extraComesBeforeMiMessageAndMiMessageBeforeUri() {
        // With all three forms in one intent only the extra is used, and without the extra the Mi
        // message wins over the URI.
        val both = uri("dXJp").putExtra("key_message", miMessage("mi")).putExtra("extra", "extra")
        val (controller, dart) = launch(both)
        controller.newIntent(uri("dXJp").putExtra("key_message", miMessage("mi")))
        assertEquals(listOf("extra", "mi"), clicked(dart))
    }

    @Test
    fun malformedOrMissingDataIsDropped() {
        // None of these three intents yields data: a URI extra the test expects to be rejected, an
        // empty intent, and a URI without the extra parameter.
        val (controller, dart) = launch(uri("a"))
        controller.newIntent(Intent())
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("lms://push?other=dXJp")))
        assertEquals(emptyList<String>(), clicked(dart))
        assertEquals(emptyList<String>(), PushMsgCacheManager.instance.cacheMsg)
    }

    @Test
    fun cachedMessagesAnswerInOrderUntilDestroyed() {
        val (controller, dart) = launch(Intent().putExtra("extra", "first"))
        controller.newIntent(Intent().putExtra("extra", "second"))
        // The cache answers in the order the pushes arrived.
        assertEquals(listOf("first", "second"), dart.call(callNative, "getCachePushMsg"))
        controller.destroy()
        assertEquals(emptyList<String>(), PushMsgCacheManager.instance.cacheMsg)
        // Destroying also removes the call-native handler, so Dart gets NO_HANDLER.
        assertEquals(Dart.NO_HANDLER, dart.call(callNative, "getCachePushMsg"))
    }
}
