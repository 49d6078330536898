package com.prirenix.app000005.account.bean;

/**
 * Posted on the EventBus when the account has signed out.
 */
public class LogoutEvent {
}
