/*
 * Called back by PersonalModel.updateSettingPhoto; unlike OnUpdatePhotoListener, success carries
 * the ImgBean, which the presenter ignores when it is null.
 */
package com.prirenix.app000005.personalcenter.callbacklistener;

import com.prirenix.app000005.personalcenter.bean.ImgBean;

/**
 * Hears how uploading an avatar from the settings went, with where it is kept.
 */
public interface OnSettingUpDatePhotoListener {
    void onUpdatePhotoSuccess(ImgBean data);

    void onUpdatePhotoFailed();
}
