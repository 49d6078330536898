/*
 * Plain data holder for Alipay's signed request parameters. Each string field defaults to empty
 * and carries the fastjson name of its request key, such as sign, biz_content or app_id, so the
 * object maps directly to and from JSON.
 */
package com.prirenix.app000005.common.pay;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 支付宝签名参数，服务器的数据接口
 */

public class AlipayParams {
    @JSONField(name = "sign")
    public String sign = "";
    @JSONField(name = "biz_content")
    public String bizContent = "";
    @JSONField(name = "timestamp")
    public String timestamp = "";
    @JSONField(name = "sign_type")
    public String signType = "";
    @JSONField(name = "notify_url")
    public String notifyUrl = "";
    @JSONField(name = "charset")
    public String charset = "";
    @JSONField(name = "method")
    public String method = "";
    @JSONField(name = "app_id")
    public String appId = "";
    @JSONField(name = "version")
    public String version = "";
}
