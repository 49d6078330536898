package com.prirenix.app000005.account.event;

/**
 * Posted on the EventBus when the signed-in user's info has been (re)loaded and saved.
 */
public class AccountObtainEvent {
}
