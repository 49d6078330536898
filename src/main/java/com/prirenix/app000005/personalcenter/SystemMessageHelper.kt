/*
 * Tracks which system-message ids have been read, stored as a JSON string array under the SpUtils
 * key "SYS_MSG_READ_ID". Both public calls run initList first, so storage is parsed only once and
 * the in-memory list then answers lookups.
 */
package com.prirenix.app000005.personalcenter

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.prirenix.app000005.common.utils.SpUtils

object SystemMessageHelper {
    private var readIdList: ArrayList<String>? = null

    @JvmStatic
    fun checkReaded(id: String): Boolean {
        initList()
        return readIdList!!.contains(id)
    }

    @JvmStatic
    fun saveReadedId(id: String) {
        initList()
        // No duplicate check is made, so saving an id twice stores it twice, and each save
        // rewrites the whole array.
        readIdList!!.add(id)
        SpUtils.putString("SYS_MSG_READ_ID", JSON.toJSONString(readIdList))
    }

    fun initList() {
        if (readIdList == null) {
            val json = SpUtils.getString("SYS_MSG_READ_ID", "")
            if (!TextUtils.isEmpty(json)) {
                //反序列化
                readIdList = JSON.parseArray(json, String::class.java) as ArrayList<String>
            } else {
                readIdList = ArrayList()
            }
        }
    }
}
