/*
 * Called back by PersonalModel.saveUserInfo; the settings presenter hides its loading on either
 * outcome.
 */
package com.prirenix.app000005.personalcenter.callbacklistener;

/**
 * Hears how saving the personal settings went.
 */
public interface OnSavePersonSettingListener {
    void onSaveSuccess();

    void onSaveFailed();
}
