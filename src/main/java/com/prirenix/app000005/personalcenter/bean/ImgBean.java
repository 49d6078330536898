/*
 * Carries the one field an avatar upload answers with; the settings presenter passes it to its
 * view's updateSuccess.
 */
package com.prirenix.app000005.personalcenter.bean;

/**
 * An uploaded image: where the server keeps it.
 */
public class ImgBean {
    public String url;
}
