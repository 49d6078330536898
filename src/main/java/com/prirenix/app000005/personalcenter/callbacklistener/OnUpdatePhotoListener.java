/*
 * Called back by PersonalModel.updatePhoto; success carries nothing, so the view only learns that
 * the upload finished.
 */
package com.prirenix.app000005.personalcenter.callbacklistener;

/**
 * Hears how uploading the avatar of the personal page went.
 */
public interface OnUpdatePhotoListener {
    void onUpdatePhotoSuccess();

    void onUpdatePhotoFailed();
}
