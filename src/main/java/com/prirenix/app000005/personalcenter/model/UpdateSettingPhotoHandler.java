/*
 * Handles the reply to PersonalModel.updateSettingPhoto, parsing it as an ImgBean and forwarding
 * it to an OnSettingUpDatePhotoListener; unlike UpdatePhotoHandler, the success callback carries
 * the parsed data.
 */
package com.prirenix.app000005.personalcenter.model;

import com.prirenix.app000005.personalcenter.bean.ImgBean;
import com.prirenix.app000005.personalcenter.callbacklistener.OnSettingUpDatePhotoListener;

import org.jetbrains.annotations.Nullable;

import platform.http.responsehandler.AmbJsonResponseHandler;
import platform.http.result.FailedResult;

public final class UpdateSettingPhotoHandler extends AmbJsonResponseHandler<ImgBean> {

    final OnSettingUpDatePhotoListener onSettingUpDatePhotoListener;

    UpdateSettingPhotoHandler(OnSettingUpDatePhotoListener onSettingUpDatePhotoListener) {
        this.onSettingUpDatePhotoListener = onSettingUpDatePhotoListener;
    }

    @Override
    public void success(@Nullable ImgBean data) {
        // The ImgBean may be null and is forwarded without a check.
        onSettingUpDatePhotoListener.onUpdatePhotoSuccess(data);
    }

    @Override
    protected void failed(@Nullable FailedResult result) {
        // The base failure handling runs first; the listener then gets no FailedResult details.
        super.failed(result);
        onSettingUpDatePhotoListener.onUpdatePhotoFailed();
    }

}
