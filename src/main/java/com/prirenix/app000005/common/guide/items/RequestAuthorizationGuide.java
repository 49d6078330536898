/*
 * Requests authorization every time the queue reaches this item, since shouldShow always returns
 * true and keeps no shown flag.
 */
package com.prirenix.app000005.common.guide.items;

import com.prirenix.app000005.active.RequestAuthorizationActivity;
import com.prirenix.app000005.common.guide.ActivityGuide;

public class RequestAuthorizationGuide extends ActivityGuide {

    public RequestAuthorizationGuide() {
        super(RequestAuthorizationActivity.class);
    }

    @Override
    public boolean shouldShow() {
        return true;
    }
}
