/*
 * Holds one message of either feed; SystemMessagePresenter parses a page of these into a list and
 * adds them to its view's adapter list.
 */
package com.prirenix.app000005.personalcenter.bean;

/**
 * A system or interaction message; schema is the in-app link it opens.
 */
public class SystemMessageBean {
    public String message_id = "";
    public String title = "";
    public String content = "";
    /** Seconds. */
    public long time;
    public String schema = "";
    /** Who did it, for an interaction message. */
    public String user_name = "";
    public String avatar = "";
}
