/*
 * Works as an invisible relay for push notification clicks. It finishes itself at once and starts
 * HomeActivity when this app is not on top. For click_jump_action intents that carry both schema
 * and msg_id, it hands the schema to SchemaRouter and logs an open event tagged with the message
 * id. isTopActivity decides whether the home screen must be launched by looking at the top
 * activity of the most recent task.
 */
package com.prirenix.app000005.common.push

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.prirenix.app000005.HomeActivity
import com.prirenix.app000005.common.AppConstants
import com.prirenix.app000005.common.uibase.BaseActivity
import java.util.HashMap

class FirebaseActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // finish only marks the activity to close once onCreate returns, so the rest of this
        // method still runs and no UI is shown.
        finish()
        if (!isTopActivity(this)) {
            val mainIntent = Intent(this, HomeActivity::class.java)
            // NEW_TASK lets it start from this finishing activity, and CLEAR_TOP removes any
            // activities above an existing HomeActivity in its task.
            mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(mainIntent)
        }

        if ("click_jump_action" == intent.action) {
            if (intent.extras!!.containsKey("schema")) {
                if (intent.extras!!.get("schema") != null) {
                    if (intent.extras!!.containsKey("msg_id")) {
                        if (intent.extras!!.get("msg_id") != null) {
                            val schemaText: String = intent.extras!!.get("schema").toString()
                            val uri = Uri.parse(schemaText) ?: return
                            val msgID = intent.extras!!.get("msg_id").toString()
                            val params = HashMap<String, String>()
                            // Hosts other than these four add no NAME, and the event is then
                            // logged with only PUSH_ID; for example, a schema whose host is
                            // sys_msg gets NAME PUSH_SYS_MSG_OPEN.
                            when (uri.host) {
                                "sys_msg" -> {
                                    params["NAME"] = "PUSH_SYS_MSG_OPEN"
                                }
                                "book_detail" -> {
                                    params["NAME"] = "PUSH_BOOK_DETAIL_OPEN"
                                }
                                "h5" -> {
                                    params["NAME"] = "PUSH_H5_OPEN"
                                }
                                "comment" -> {
                                    params["NAME"] = "PUSH_COMMENT_OPEN"
                                }
                            }
                            params["PUSH_ID"] = msgID
                            SchemaRouter.openSchema(this, schemaText)
                            // The open event is logged only once a push token has been stored in
                            // AppConstants.pushToken.
                            if (!TextUtils.isEmpty(AppConstants.pushToken)) {
                                com.umeng.analytics.MobclickAgent.onEvent(this, "GOOGLE_PUSH_OPEN", params)
                            }
                        }
                    }
                }
            }
        }
    }


    // Whether the top activity of the current task belongs to this app's package.
    fun isTopActivity(context: Context): Boolean {
        val packageName = context.packageName
        var topActivityName: String? = null
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningTaskInfos = activityManager.getRunningTasks(1) as List<ActivityManager.RunningTaskInfo>
        if (null != runningTaskInfos && runningTaskInfos.size > 0) {
            topActivityName = runningTaskInfos[0].topActivity.toString()
        }
        if (null == topActivityName) {
            return false
        }
        // This is a substring search on the component string, so any top activity whose string
        // contains the package name counts as this app's.
        return topActivityName.indexOf(packageName, startIndex = 0, ignoreCase = false) != -1
    }
}
