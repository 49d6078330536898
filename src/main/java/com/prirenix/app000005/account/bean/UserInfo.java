/*
 * Plain data holder that fastjson parses and writes for AccountManager. The strings start as ""
 * (the earnings as "0") and reddot as an empty map. Fields the JSON omits, and every field of a
 * default UserInfo, therefore hold no null string or map.
 */
package com.prirenix.app000005.account.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in user's info as the server sends it (/user/info) and the app keeps it.
 */
public class UserInfo {
    public String nickname = "";
    public String avatar = "";
    public int sex;
    /** Seconds; 0 when unset. */
    public long birthday;
    public String province = "";
    public String city = "";
    /** Book beans. */
    public int balance;
    /** Book coupons. */
    public int bond;
    public int vip_level;
    public int user_level;
    public int bind_phone;
    public int hide_pay_type;
    public int month_vip;
    public int quarter_vip;
    public int year_vip;
    public int changdu_vip;
    public int expired;
    public String expired_schema = "";
    public String total_earnings = "0";
    public String today_earnings = "0";
    public String earnings_unit = "";
    /** The newest item of each red-dot entry ("system", "feedback", "share", "wallet"). */
    public Map<String, String> reddot = new HashMap<>();
}
