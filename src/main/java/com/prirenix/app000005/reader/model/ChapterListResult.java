/*
 * Holds one parsed JSON page of comment entries: the total count from "total_num" and the entries
 * from "list".
 */
package com.prirenix.app000005.reader.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.model.CommentInfo;

import java.util.ArrayList;

public class ChapterListResult {
    @JSONField(name = "total_num")
    public int totalNum;
    @JSONField(name = "list")
    public ArrayList<CommentInfo> comments = new ArrayList<>();
}
