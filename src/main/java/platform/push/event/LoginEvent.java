/*
 * Single-value event that IMSocketManager posts when the server answers the login frame with id 0.
 */
package platform.push.event;

/**
 * Posted on EventBus when the long connection has logged in to the push server.
 */
public enum LoginEvent {
    LOGIN_OK
}
