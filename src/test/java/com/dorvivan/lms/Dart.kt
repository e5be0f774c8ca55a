/*
 * Plays Dart's side of the stub messenger for the tests. call reaches a registered handler
 * directly and returns whatever it answered before returning. received runs the tasks posted to
 * the main looper, then drains the calls native code sent, so each look sees only calls made since
 * the previous one.
 */
package com.dorvivan.lms

import android.os.Looper
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.robolectric.Shadows.shadowOf

/** Dart's side of an engine's messenger, for the tests and the example. */
class Dart(private val messenger: BinaryMessenger) {
    /** Calls the channel's handler as Dart would: the reply, NOT_IMPLEMENTED, or NO_HANDLER. */
    fun call(channel: String, method: String, arguments: Any? = null): Any? {
        val handler = messenger.getHandler(channel) ?: return NO_HANDLER
        // Stays NO_REPLY if the handler answers later or on another thread, since call does not
        // wait.
        var reply: Any? = NO_REPLY
        handler.onMethodCall(MethodCall(method, arguments), object : MethodChannel.Result {
            override fun success(result: Any?) { reply = result }
            override fun notImplemented() { reply = NOT_IMPLEMENTED }
        })
        return reply
    }

    /** The calls that reached Dart since the last look, once the main thread has run what it was posted. */
    fun received(): List<Pair<String, MethodCall>> {
        shadowOf(Looper.getMainLooper()).idle()
        val sent = messenger.sentToDart.map { it.key to it.value }
        messenger.sentToDart.clear()
        return sent
    }

    companion object {
        const val NO_HANDLER = "no handler"
        const val NO_REPLY = "no reply"
        const val NOT_IMPLEMENTED = "notImplemented"
        const val HYBRID = "com.dorvivan.flutter.plugin/push.hybrid"
    }
}
