/*
 * Receives Huawei push service callbacks and passes them on to the rest of the app. A new token is
 * stored in AppConstants.pushToken and handed to PushDialogLauncher.pushBind. Token and
 * connection-state changes are both broadcast under action.updateUI, told apart by the type extra
 * (1 for a token, 2 for a state change). Notification clicks cancel the shown notification, and
 * every event is reported to Umeng analytics before the base class handles it.
 */
package com.prirenix.app000005.common.push

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.huawei.hms.support.api.push.PushReceiver
import com.prirenix.app000005.common.AppConstants
import com.prirenix.app000005.common.PushDialogLauncher
import java.util.HashMap

class EmuiPushReceiver : PushReceiver() {
    val TAG = "HuaweiPushRevicer"

    val ACTION_UPDATEUI = "action.updateUI"

    override fun onToken(context: Context, token: String, extras: Bundle?) {
        // extras and belongId are both force-unwrapped, so a token callback without them throws
        // before the token is stored or broadcast.
        val belongId = extras!!.getString("belongId")
        Log.i(TAG, "belongId为:${belongId!!}")
        Log.i(TAG, "Token为:$token")
        val intent = Intent()
        intent.action = ACTION_UPDATEUI
        intent.putExtra("type", 1)
        intent.putExtra("token", token)
        context.sendBroadcast(intent)

        AppConstants.pushToken = token
        PushDialogLauncher.pushBind()
    }

    override fun onPushMsg(context: Context, msg: ByteArray, bundle: Bundle): Boolean {
        try {
            // String(msg) decodes the payload with the platform default charset, which is UTF-8 on
            // Android.
            val content = String(msg)
            Log.i(TAG, "收到PUSH透传消息,消息内容为:$content")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    override fun onEvent(context: Context?, event: PushReceiver.Event?, extras: Bundle?) {
        if (PushReceiver.Event.NOTIFICATION_OPENED == event || PushReceiver.Event.NOTIFICATION_CLICK_BTN == event) {
            val notifyId = extras!!.getInt("pushNotifyId", 0)
            Log.i(TAG, "收到通知栏消息点击事件,notifyId:$notifyId")
            // A missing pushNotifyId defaults to 0, and 0 is treated as no notification to cancel.
            if (0 != notifyId) {
                val manager = context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                manager.cancel(notifyId)
            }
        }
        // Runs for every event, not only for notification clicks, so extras must always be
        // non-null here. The id comes as an int (read above), so it is read untyped here.
        val pushNotifyId = extras!!.get("pushNotifyId")?.toString()
        val params = HashMap<String, String?>()
        params["PUSH_ID"] = pushNotifyId
        com.umeng.analytics.MobclickAgent.onEvent(context, "HUAWEI_PUSH_RECEIVE", params)
        super.onEvent(context, event, extras)
    }

    override fun onPushState(context: Context?, pushState: Boolean) {
        Log.i("TAG", "Push连接状态为:$pushState")
        val intent = Intent()
        intent.action = ACTION_UPDATEUI
        intent.putExtra("type", 2)
        intent.putExtra("pushState", pushState)
        context!!.sendBroadcast(intent)
    }
}
