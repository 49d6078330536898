/*
 * Called back by PersonalModel.getPersonalData; PersonalPresenter stops the view's refresh on both
 * outcomes and shows the data only when it is non-null.
 */
package com.prirenix.app000005.personalcenter.callbacklistener;

import com.prirenix.app000005.personalcenter.bean.PersonalInfoObject;

/**
 * Hears how loading a personal page went.
 */
public interface OnGetPersonalListener {
    void onGetPersonalSuccess(PersonalInfoObject data);

    void onGetPersonalFailed();
}
