/*
 * EventBus message that ShareActivity posts when a share counts as successful.
 */
package com.prirenix.app000005.common.share;

/**
 * 分享成功消息
 *
 */
public class ShareSuccessEvent {
	public String callbackUrl;
}
