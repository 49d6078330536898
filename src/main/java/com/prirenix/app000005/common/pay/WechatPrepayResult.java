/*
 * Maps the unified-order response for WeChat payment from JSON by the names given in each
 * @JSONField. payWithWechat checks appId, then copies appId, mchId, prepayId, nonceStr, timeStamp,
 * packageValue and sign into the WeChat PayReq. Fields absent from the response stay null.
 */
package com.prirenix.app000005.common.pay;

import com.alibaba.fastjson.annotation.JSONField;

public class WechatPrepayResult {

    /**
     * 微信开放平台审核通过的应用APPID
     */
    @JSONField(name = "appid")
    public String appId;
    /**
     * 微信支付分配的商户号
     */
    @JSONField(name = "mch_id")
    public String mchId;
    /**
     * 微信返回的支付交易会话ID
     */
    @JSONField(name = "prepay_id")
    public String prepayId;
    /**
     * 随机字符串
     */
    @JSONField(name = "nonce_str")
    public String nonceStr;
    /**
     * 业务结果
     */
    @JSONField(name = "result_code")
    public String resultCode;
    /**
     * 返回信息
     */
    @JSONField(name = "return_msg")
    public String returnMsg;
    /**
     * 交易类型
     */
    @JSONField(name = "trade_type")
    public String tradeType;
    /**
     * 商户订单号
     */
    @JSONField(name = "out_trade_no")
    public String outTradeNo;
    /**
     * 签名
     */
    @JSONField(name = "sign")

    public  String sign;
    /**
     * package 字段
     */
    @JSONField(name = "package")
    public String packageValue;
    /**
     * 时间戳
     */
    @JSONField(name = "timeStamp")
    public String timeStamp;
    @JSONField(name = "code_url")
    public String codeUrl;
}
