/*
 * Maps the outcome of the head image upload made by PersonalModel.updatePhoto onto an
 * OnUpdatePhotoListener, with no response data on success.
 */
package com.prirenix.app000005.personalcenter.model;

import com.prirenix.app000005.personalcenter.callbacklistener.OnUpdatePhotoListener;

import org.jetbrains.annotations.Nullable;

import platform.http.responsehandler.SimpleJsonResponseHandler;
import platform.http.result.FailedResult;

public final class UpdatePhotoHandler extends SimpleJsonResponseHandler {

    final OnUpdatePhotoListener onUpdatePhotoListener;

    /**
     * Package-private, so it is built inside this package, as PersonalModel does, one per upload.
     */
    UpdatePhotoHandler(OnUpdatePhotoListener onUpdatePhotoListener) {
        this.onUpdatePhotoListener = onUpdatePhotoListener;
    }

    @Override
    public void success() {
        onUpdatePhotoListener.onUpdatePhotoSuccess();
    }

    @Override
    protected void failed(@Nullable FailedResult result) {
        super.failed(result);
        onUpdatePhotoListener.onUpdatePhotoFailed();
    }

}
