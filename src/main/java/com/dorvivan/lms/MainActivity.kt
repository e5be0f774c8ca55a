/*
 * Receives push-notification taps on a Flutter screen and forwards their payload to Dart. Each
 * intent, whether at creation or on reuse, is checked for a payload in three places, in this
 * order: a string extra, a MiPushMessage extra, or Base64 text after "extra=" in the data URI.
 * Each payload found is appended to the shared cache and sent to Dart at once. Dart can also pull
 * the whole cache through the inbound channel, and the cache is emptied when the activity is
 * destroyed.
 */
package com.dorvivan.lms

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import com.dorvivan.android.basic.library.logger.Logger
import com.xiaomi.mipush.sdk.MiPushMessage
import io.flutter.embedding.android.FlutterActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class MainActivity : FlutterActivity(), MethodChannel.MethodCallHandler {

    /**
     * Both constants key into the incoming intent: one is the plain extra name, the other is the
     * marker searched for in the data URI.
     */
    companion object {
        const val EXTRA_PUSH_DATA_SCHEMA = "extra="
        const val EXTRA_PUSH_DATA = "extra"
    }

    /**
     * Inbound channel: Dart calls native through it, and onMethodCall handles the calls.
     */
    private lateinit var callNativeMethodChannel: MethodChannel
    /**
     * Outbound channel, used only by cachePushData to notify Dart.
     */
    private lateinit var methodChannel: MethodChannel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        callNativeMethodChannel = MethodChannel(
            flutterEngine?.dartExecutor?.binaryMessenger,
            "com.dorvivan.flutter.plugin/push.hybrid.call.native"
        )
        callNativeMethodChannel.setMethodCallHandler(this)

        // This must be assigned before dealIntent below, since cachePushData invokes on it and
        // reading a lateinit before assignment throws.
        methodChannel =
            MethodChannel(flutterEngine?.dartExecutor?.binaryMessenger, "com.dorvivan.flutter.plugin/push.hybrid")

        dealIntent(intent)
    }


    /**
     * A later tap while this activity exists arrives here instead of onCreate, so it goes through
     * the same parsing.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        dealIntent(intent)
    }

    private fun dealIntent(intent: Intent?) {
        try {
            // Only the first matching source is used, even if an intent carries several.
            if (intent?.hasExtra(EXTRA_PUSH_DATA) == true) {
                // An extra that is present but not a string gives null here, so the !! throws and
                // the catch below logs it.
                val pushData: String = intent.getStringExtra(EXTRA_PUSH_DATA)!!
                cachePushData(pushData)
            } else if (intent?.hasExtra("key_message") == true) {
                // An extra of another type makes this cast throw, which is also caught below.
                val miPushMessage = intent.getSerializableExtra("key_message") as MiPushMessage?
                if (miPushMessage != null) {
                    val pushData: String = miPushMessage.content
                    cachePushData(pushData)
                }
            } else if (intent?.data != null) {
                val dataString = intent.data?.toString() ?: ""
                if (!TextUtils.isEmpty(dataString)) {
                    if (dataString.contains(EXTRA_PUSH_DATA_SCHEMA)) {
                        val schemaIndex = dataString.indexOf(EXTRA_PUSH_DATA_SCHEMA)
                        if (schemaIndex != -1) {
                            // The push payload follows "extra=" in the URI, Base64-encoded
                            var pushData = dataString.substring(schemaIndex + EXTRA_PUSH_DATA_SCHEMA.length)
                            if (!TextUtils.isEmpty(pushData)) {
                                // Invalid Base64 throws IllegalArgumentException, which is caught
                                // below; the decoded bytes become text in the platform default
                                // charset.
                                pushData = String(Base64.decode(pushData, Base64.DEFAULT))
                                cachePushData(pushData)
                            } else {
                                // A URI ending in "extra=" still caches and sends an empty
                                // payload.
                                cachePushData(pushData)
                            }
                        }
                    }
                }
            }
        } catch (exception: Exception) {
            // Any failure drops only this intent's payload, and nothing is cached or sent.
            Logger.e("MainActivity", "Push intent dropped", exception)
        }
    }

    /**
     * The payload is cached before Dart is notified, so it stays retrievable through
     * getCachePushMsg; pushType is 5 for every source.
     */
    private fun cachePushData(pushData: String) {
        PushMsgCacheManager.instance.putCacheMsg(pushData)
        methodChannel.invokeMethod(
            "onPushMsgClickedNativeCall", hashMapOf(
                "pushType" to 5,
                "pushData" to pushData
            )
        )
    }


    /**
     * Answers only "getCachePushMsg", returning every payload since the last clear, oldest first.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (TextUtils.equals("getCachePushMsg", call.method)) {
            result.success(PushMsgCacheManager.instance.cacheMsg)
        }
    }

    /**
     * Clearing here means cached payloads do not outlive this activity instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        callNativeMethodChannel.setMethodCallHandler(null)
        PushMsgCacheManager.instance.clearCacheMsg()
    }
}
