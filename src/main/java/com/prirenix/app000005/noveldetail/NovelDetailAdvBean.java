/*
 * Maps a JSON object whose bottom_adv key holds a list array of AdvItem; both levels start empty,
 * so absent keys give empty lists.
 */
package com.prirenix.app000005.noveldetail;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.bean.AdvItem;

import java.util.ArrayList;

public class NovelDetailAdvBean {

    @JSONField(name = "bottom_adv")
    public BottomAdvList advInfo = new BottomAdvList();

    public static class BottomAdvList {
        @JSONField(name = "list")
        public ArrayList<AdvItem> items = new ArrayList<>();
    }
}
