package com.prirenix.app000005.common.push;

import platform.push.protobuf.im.common.ChannelType;

/**
 * Maps ChannelType ordinals to the case indices used when switching on a channel type.
 */
public final class ChannelTypeSwitchMap {
    /**
     * Indexed by ChannelType ordinal: SILENT_PUSH maps to case 1, PUSH to case 2, and every other
     * type stays 0, matching no case.
     */
    public static final int[] CASE_BY_ORDINAL = new int[ChannelType.values().length];

    static {
        CASE_BY_ORDINAL[ChannelType.SILENT_PUSH.ordinal()] = 1;
        CASE_BY_ORDINAL[ChannelType.PUSH.ordinal()] = 2;
    }
}
