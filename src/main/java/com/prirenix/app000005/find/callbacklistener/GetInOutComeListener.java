/*
 * Receives a parsed purchase history page through onSuccess and a completion signal through onEnd.
 */
package com.prirenix.app000005.find.callbacklistener;

import com.prirenix.app000005.personalcenter.bean.PurchaseHistoryObject;

public interface GetInOutComeListener {
    void onEnd();
    void onSuccess(PurchaseHistoryObject object);
}
