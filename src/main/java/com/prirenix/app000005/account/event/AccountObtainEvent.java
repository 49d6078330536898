package com.prirenix.app000005.account.event;

/**
 * Posted on EventBus when the account has been obtained (signed in, or its data refreshed).
 */
public class AccountObtainEvent {
}
