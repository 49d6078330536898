package com.prirenix.app000005.account.event;

/**
 * Posted on EventBus when an account has been obtained (a login finished).
 */
public class AccountObtainEvent {
}
