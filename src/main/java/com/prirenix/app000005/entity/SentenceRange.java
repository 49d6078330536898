/*
 * Holds the start and end character indexes of one sentence, read from the JSON keys start and
 * end.
 */
package com.prirenix.app000005.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A sentence of a paragraph: its start and end character index.
 */
public class SentenceRange implements Serializable {
    @JSONField(name = "start")
    public int start;
    @JSONField(name = "end")
    public int end;
}
