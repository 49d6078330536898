/*
 * Data holder handed to OnGetWeekOrMonthListener; its strings start empty rather than null, and
 * each Item pairs a rank with a name and a link.
 */
package com.prirenix.app000005.find.bean;

import java.util.ArrayList;

/**
 * A weekly (type 1) or monthly (type 2) board: its novels in rank order.
 */
public class BoardListBean {
    public String name = "";
    public int type;
    public ArrayList<Item> list = new ArrayList<>();

    public static class Item {
        public int rank;
        public String name = "";
        public String link = "";
    }
}
