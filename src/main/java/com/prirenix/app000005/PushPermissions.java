/*
 * Holds the two permission name strings for push and C2D messages, grouped in a nested constants
 * class.
 */
package com.prirenix.app000005;

/**
 * 推送权限定义
 */
public final class PushPermissions {
    public final static class PushPermissionNames {
        public final static String PUSH_MESSAGE_PERMISSION = "com.yiren.reader.push.permission.MESSAGE";

        public static final String C2D_MESSAGE_PERMISSION = "com.yiren.reader.permission.C2D_MESSAGE";
    }
}
