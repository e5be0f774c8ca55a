/*
 * Connects two Flutter method channels to the push library and the vendor registrars. Both
 * channels use this one handler, so any method name below is accepted on either channel.
 * onAttachedToEngine must run before any other member, because it sets every lateinit field: the
 * two channels, the application context and the observer that sends events back over the hybrid
 * channel. Each register method first calls initPush to install the module, optionally enable
 * logging and register the observer, then starts one vendor's registration and replies 0.
 * onDetachedFromEngine clears both handlers and unregisters that same observer.
 */
package com.dorvivan.flutter.plugin.push.zt_push_plugin

import android.content.Context
import com.dorvivan.android.library.push.PushHandler
import com.dorvivan.android.library.push.PushModule
import com.dorvivan.android.library.push.third.huawei.HWPushRegister
import com.dorvivan.android.library.push.third.mi.MiPushRegister
import com.dorvivan.android.library.push.third.oppo.OPPOPushRegister
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class ZtPushPlugin : FlutterPlugin, MethodCallHandler {
    /// The MethodChannel that will the communication between Flutter and native Android
    ///
    /// This local reference serves to register the plugin with the Flutter Engine and unregister it
    /// when the Flutter Engine is detached from the Activity
    private lateinit var channel: MethodChannel

    /**
     * Carries observer events to Dart and also takes method calls, since it shares the handler
     * with channel.
     */
    private lateinit var pushManagerChannel: MethodChannel

    private lateinit var mContext: Context

    /**
     * One instance per attach, so the instance registered in initPush is the one removed on
     * detach.
     */
    private lateinit var pushObserver: ZtPushObserverDefaultImpl

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "zt_push_plugin")
        pushManagerChannel = MethodChannel(flutterPluginBinding.binaryMessenger, "com.dorvivan.flutter.plugin/push.hybrid")
        channel.setMethodCallHandler(this)
        mContext = flutterPluginBinding.applicationContext
        pushManagerChannel.setMethodCallHandler(this)
        // Built after pushManagerChannel is assigned, so the observer sends its events on the
        // hybrid channel.
        pushObserver = ZtPushObserverDefaultImpl(pushManagerChannel, mContext)
    }

    /**
     * Every register method calls this, so a second register call installs the module and
     * registers the observer again.
     */
    fun initPush(openLog: Boolean?) {
        PushModule.install(mContext)
        // A missing openLog argument arrives as null and is treated as false.
        if(openLog != null && openLog)
            PushModule.openLog()
        PushHandler.getInstance().registerObserver(pushObserver)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        if (call.method == "getPlatformVersion") {
            result.success("Android ${android.os.Build.VERSION.RELEASE}")
        } else if (call.method == "registerPush") {
            // Absent arguments are null and go to the registrar unchanged.
            val openLog = call.argument<Boolean>("openLog")
            val appId = call.argument<String>("appId")
            val appKey = call.argument<String>("appKey")
            val pushAlias = call.argument<String>("pushAlias")
            initPush(openLog)
            MiPushRegister.getInstance().registerPush(mContext, appId, appKey, pushAlias)
            // 0 is sent as soon as registerPush returns and carries no registration outcome.
            result.success(0)
        } else if (call.method == "registerOPPOPush") {
            val openLog = call.argument<Boolean>("openLog")
            val appKey = call.argument<String>("oppoRegisterAppKey")
            val appSecret = call.argument<String>("oppoRegisterAppSecret")
            val channelId = call.argument<String>("oppoRegisterChannelId")
            val channelName = call.argument<String>("oppoRegisterChannelName")
            val channelDesc = call.argument<String>("oppoRegisterChannelDesc")
            initPush(openLog)
            // The same null-as-false rule turns openLog into the Boolean that init takes.
            OPPOPushRegister.getInstance().init(mContext, appKey, appSecret, openLog != null && openLog, channelId, channelName, channelDesc)
            result.success(0)
        } else if (call.method == "registerHuaWeiPush") {
            val openLog = call.argument<Boolean>("openLog")
            val appId = call.argument<String>("appId")
            initPush(openLog)
            HWPushRegister.getInstance().init(mContext, appId)
            result.success(0)
        } else if (call.method == "osIsHuaWei") {
            result.success(SystemUtil.osIsHUAWEI())
        } else if (call.method == "osIsOPPO") {
            result.success(SystemUtil.osIsOPPO())
        } else if (call.method == "setPushAlias") {
            val pushAlias = call.argument<String>("pushAlias")
            // Unlike the register methods, this does not call initPush first.
            MiPushRegister.getInstance().setPushAlias(pushAlias)
            result.success(0)
        } else if (call.method == "unsetPushAlias") {
            MiPushRegister.getInstance().unsetPushAlias(mContext)
            result.success(0)
        } else if (call.method == "getOSName") {
            result.success(SystemUtil.getOSName())
        } else if (call.method == "reRegisterOPPO") {
            // Also skips initPush and takes no arguments from the call.
            OPPOPushRegister.getInstance().getRegister();
            result.success(0)
        } else {
            result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        pushManagerChannel.setMethodCallHandler(null)
        // Removes the observer registered in initPush.
        PushHandler.getInstance().unregisterObserver(pushObserver)
    }
}
