package com.prirenix.app000005.personalcenter.event;

/**
 * Posted on the EventBus when the user backs out of the login screen.
 */
public class BackEvent {
}
