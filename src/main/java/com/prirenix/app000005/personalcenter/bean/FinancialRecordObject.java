/*
 * Holds one page of account records as parsed from a response: a list of items, each with a title,
 * two HTML texts, an amount and a time.
 */
package com.prirenix.app000005.personalcenter.bean;

import java.util.List;

/**
 * A page of the user's account records (/account/records), newest first.
 */
public class FinancialRecordObject {
    public List<FinancialRecordItem> records;

    public static class FinancialRecordItem {
        public int id;
        public String title = "";
        /** Book beans, as HTML. */
        public String douText = "";
        /** Book coupons, as HTML. */
        public String douCharText = "";
        public String moneyPrefix = "";
        /** In hundredths. */
        public int money;
        /** Seconds. */
        public long time;
    }
}
