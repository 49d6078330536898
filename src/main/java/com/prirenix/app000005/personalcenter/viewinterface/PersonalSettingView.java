/*
 * Read by PersonalSettingPresenter when saving: the form's texts, the sex as a numeric string, the
 * birth in seconds, and whether a new avatar was uploaded. showLoading and hideLoading come in
 * pairs around each request.
 */
package com.prirenix.app000005.personalcenter.viewinterface;

import com.prirenix.app000005.personalcenter.bean.ImgBean;

/**
 * The personal settings screen as its presenter drives it.
 */
public interface PersonalSettingView {
    void showLoading();

    void hideLoading();

    void saveSuccess();

    void saveFail();

    /** The avatar: a local path before its upload, the kept URL after. */
    String getPhotoUrl();

    /**
     * When false, save sends an empty avatar URL.
     */
    boolean photoIsUpdate();

    String getUserName();

    /** "1" man, "2" woman, "0" unset. */
    String getSex();

    /** Seconds; 0 when unset. */
    long getBirth();

    String getProvince();

    String getCity();

    void updateSuccess(ImgBean bean);
}
