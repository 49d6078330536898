/*
 * Used by PersonalPresenter: stopRefresh and showData when the page loads; showLoading,
 * hideLoading and updateSuccess around an avatar upload.
 */
package com.prirenix.app000005.personalcenter.viewinterface;

import com.prirenix.app000005.personalcenter.bean.PersonalInfoObject;

/**
 * The personal page as its presenter drives it.
 */
public interface PersonalView {
    void stopRefresh();

    void showData(PersonalInfoObject data);

    void showLoading();

    void hideLoading();

    /** The local path of the photo to upload as the avatar. */
    String getUpdatePhotoUrl();

    void updateSuccess();

    /** The id of the user whose page this is. */
    String getOtherId();
}
