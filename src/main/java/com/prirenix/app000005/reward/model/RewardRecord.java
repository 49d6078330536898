/*
 * Holds one reward record parsed by fastjson: a consumption id and share info, both starting as
 * non-null defaults.
 */
package com.prirenix.app000005.reward.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.model.ShareInfo;

import java.io.Serializable;

/**
 * 打赏记录
 */
public class RewardRecord implements Serializable {

    @JSONField(name = "consumption_id")
    public String consumptionId = "";

    @JSONField(name = "share")
    public ShareInfo share = new ShareInfo();
}
