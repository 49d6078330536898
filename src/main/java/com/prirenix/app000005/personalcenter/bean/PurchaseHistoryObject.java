/*
 * Holds one page of red-packet records; the JSONField names map the response keys last_id and
 * financial_type onto these camelCase fields when fastjson parses it.
 */
package com.prirenix.app000005.personalcenter.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * A page of the user's red-packet income or expense records, newest first; lastId asks for the
 * page after it.
 */
public class PurchaseHistoryObject {
    /**
     * Both start non-null and empty, so a response without these keys gives an empty page and an
     * empty cursor.
     */
    public ArrayList<Record> list = new ArrayList<>();
    @JSONField(name = "last_id")
    public String lastId = "";

    public static class Record {
        public String id = "";
        public String title = "";
        public int amount;
        @JSONField(name = "financial_type")
        public String financialType = "";
        public long time;
    }
}
