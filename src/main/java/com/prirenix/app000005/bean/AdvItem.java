/*
 * Plain data holder that fastjson fills, mapping the snake_case JSON keys to these fields through
 * the JSONField names.
 */
package com.prirenix.app000005.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 广告: an image, its size when known (0 otherwise) and the link a tap opens.
 */
public class AdvItem {
    @JSONField(name = "image_url")
    public String imageUrl;
    @JSONField(name = "link_url")
    public String linkUrl;
    @JSONField(name = "width")
    public int width;
    @JSONField(name = "height")
    public int height;
}
