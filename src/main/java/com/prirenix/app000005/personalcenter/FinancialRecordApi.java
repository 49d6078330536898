/*
 * A single static helper that turns the query into string parameters and sends a GET to
 * /account/records, handing the parsed FinancialRecordObject straight to the caller's callback.
 */
package com.prirenix.app000005.personalcenter;

import com.prirenix.app000005.common.network.ResponseCallback;
import com.prirenix.app000005.common.request.ConnInfoApi;
import com.prirenix.app000005.personalcenter.bean.FinancialRecordObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's account records (/account/records): records of a type (1 charges), the newest
 * page ("new") or the page after the record lastId ("next").
 */
public class FinancialRecordApi {
    public static void getRecords(int type, String direction, int lastId, ResponseCallback<FinancialRecordObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("direction", direction);
        // All three values are always sent as decimal text, lastId included even when direction is
        // "new", e.g. 0 becomes "0".
        params.put("last_id", String.valueOf(lastId));
        new ConnInfoApi("/account/records").get(params, callback);
    }
}
