package com.prirenix.app000005.account.bean;

/**
 * Posted on the EventBus when an account has signed in.
 */
public class LoginEvent {
}
