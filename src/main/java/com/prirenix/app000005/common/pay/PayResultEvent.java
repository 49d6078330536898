/*
 * Event posted on EventBus telling listeners which channel a payment used and whether it
 * succeeded.
 */
package com.prirenix.app000005.common.pay;

public class PayResultEvent {

    public enum PayChannel {ALI_PAY, WECHAT_PAY, HUAWEI_PAY, GOOGLE_PAY}

    public enum PayResultStatus {SUCCESS, FAIL}

    public PayChannel channel;
    public PayResultStatus status;
    /**
     * Keeps the default "0" when the two-argument constructor is used.
     */
    public String message = "0";

    public PayResultEvent(PayChannel channel, PayResultStatus status) {
        this.status = status;
        this.channel = channel;

    }

    public PayResultEvent(PayChannel channel, PayResultStatus status, String message) {
        this.status = status;
        this.channel = channel;
        this.message = message;

    }
}
