package com.prirenix.app000005.account.event;

/**
 * Posted on EventBus when the signed-in account's info has been obtained: at login, and again
 * each time AccountManager reloads it.
 */
public class AccountObtainEvent {
}
