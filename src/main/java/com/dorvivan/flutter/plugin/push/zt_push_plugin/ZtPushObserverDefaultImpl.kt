/*
 * Relays push-library callbacks to Dart over the channel it is given. Each callback puts its
 * arguments into a map and posts an invokeMethod call to the main looper, so the Dart side gets
 * one call per event whatever thread the library reports from. The business callback only forwards
 * codes 1000 and 2000.
 */
package com.dorvivan.flutter.plugin.push.zt_push_plugin

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.dorvivan.android.library.push.observer.PushObserver
import io.flutter.plugin.common.MethodChannel

class ZtPushObserverDefaultImpl(
    private val pushManagerChannel: MethodChannel,
    private val mContext: Context
) :PushObserver {

    /**
     * Bound to the main looper so every queued invokeMethod runs on the Android main thread rather
     * than the callback's thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onReceivePassThroughMessage(
        context: Context?,
        pushType: Int,
        messageContent: String?
    ) {
        // The map has the keys pushType and pushContent; pushContent may be null and is sent as
        // null.
        val fMap = hashMapOf(Pair("pushType", pushType), Pair("pushContent", messageContent))
        mainHandler.post {
            pushManagerChannel.invokeMethod("onReceivePassThroughMessage", fMap)
        }
    }

    override fun onNotificationMessageArrived(
        context: Context?,
        pushType: Int,
        messageContent: String?
    ) {
        val fMap = hashMapOf(Pair("pushType", pushType), Pair("pushContent", messageContent))
        mainHandler.post {
            pushManagerChannel.invokeMethod("onNotificationMessageArrived", fMap)
        }
    }

    override fun onNotificationMessageClicked(
        context: Context?,
        pushType: Int,
        messageContent: String?
    ) {
        val fMap = hashMapOf(Pair("pushType", pushType), Pair("pushContent", messageContent))
        mainHandler.post {
            pushManagerChannel.invokeMethod("onNotificationMessageClicked", fMap)
        }
    }

    /**
     * Any bizCode other than 1000 or 2000 is dropped without a call to Dart.
     */
    override fun onBizMsgSend(bizCode: Int, data: Any?) {
        // 1000: Huawei token refreshed, 2000: OPPO register id received
        if (bizCode == 1000) {
            // The string template turns a null data into the text "null", so Dart always receives
            // a string.
            val fMap = hashMapOf(Pair("huaWeiToken", "$data"))
            mainHandler.post {
                pushManagerChannel.invokeMethod("onHuaWeiTokenRefresh", fMap)
            }
        } else if (bizCode == 2000) {
            val fMap = hashMapOf(Pair("oppoRegisterId", "$data"))
            mainHandler.post {
                pushManagerChannel.invokeMethod("onOPPORegisterIdGet", fMap)
            }
        }
    }
}
