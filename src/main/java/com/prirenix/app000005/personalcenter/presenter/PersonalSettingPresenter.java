/*
 * Gathers the settings form from its view and hands it to PersonalModel.saveUserInfo, and uploads
 * the chosen avatar through updateSettingPhoto. The view is fixed at construction, so no attach
 * step is needed. Both calls show loading first and hide it in every callback; the save also
 * reports success or failure back to the view.
 */
package com.prirenix.app000005.personalcenter.presenter;

import com.prirenix.app000005.personalcenter.bean.ImgBean;
import com.prirenix.app000005.personalcenter.callbacklistener.OnSavePersonSettingListener;
import com.prirenix.app000005.personalcenter.callbacklistener.OnSettingUpDatePhotoListener;
import com.prirenix.app000005.personalcenter.model.PersonalModel;
import com.prirenix.app000005.personalcenter.viewinterface.PersonalSettingView;

import java.io.File;

/**
 * Saves the personal settings from its view, and uploads the avatar picked there. The avatar
 * URL is sent only when a new one was uploaded; the server keeps the old one otherwise.
 */
public class PersonalSettingPresenter {
    private final PersonalModel model = new PersonalModel();
    private final PersonalSettingView view;

    public PersonalSettingPresenter(PersonalSettingView view) {
        this.view = view;
    }

    /**
     * The model gets the province, city, avatar URL, name, sex and birth in that order, so the
     * argument order below must match it.
     */
    public void save() {
        view.showLoading();
        int sex;
        try {
            // The view gives the sex as text; text that is not a number, for example "x", is sent
            // as 0, the unset code, while "2" is sent as 2.
            sex = Integer.parseInt(view.getSex());
        } catch (NumberFormatException e) {
            sex = 0;
        }
        // getPhotoUrl holds a local path until an upload replaces it, so it is only sent once
        // photoIsUpdate says an upload happened.
        String headImgUrl = view.photoIsUpdate() ? view.getPhotoUrl() : "";
        model.saveUserInfo(view.getProvince(), view.getCity(), headImgUrl, view.getUserName(), sex, view.getBirth(),
                new OnSavePersonSettingListener() {
                    @Override
                    public void onSaveSuccess() {
                        view.hideLoading();
                        view.saveSuccess();
                    }

                    @Override
                    public void onSaveFailed() {
                        view.hideLoading();
                        view.saveFail();
                    }
                });
    }

    public void uploadPhoto() {
        view.showLoading();
        // Here getPhotoUrl must still hold the local path of the picked image, since it is opened
        // as a File; a null ImgBean on success only hides the loading.
        model.updateSettingPhoto(new File(view.getPhotoUrl()), new OnSettingUpDatePhotoListener() {
            @Override
            public void onUpdatePhotoSuccess(ImgBean data) {
                view.hideLoading();
                if (data != null) {
                    view.updateSuccess(data);
                }
            }

            @Override
            public void onUpdatePhotoFailed() {
                view.hideLoading();
            }
        });
    }
}
