/*
 * A fastjson-mapped bundle of share text and links. Because it is Serializable, it can be put into
 * an Intent extra or a Bundle as one value.
 */
package com.prirenix.app000005.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 分享信息: what the share sheet shares; url is the link, imageUrl the picture.
 */
public class ShareInfo implements Serializable {
    @JSONField(name = "title")
    public String title;
    @JSONField(name = "content")
    public String content;
    @JSONField(name = "image_url")
    public String imageUrl;
    @JSONField(name = "url")
    public String url;
}
