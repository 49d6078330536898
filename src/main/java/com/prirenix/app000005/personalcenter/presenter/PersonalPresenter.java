/*
 * Drives the personal page between its view and a PersonalModel: requestPersonalInfo fetches the
 * page for the view's other id, and uploadPhoto sends the file at the view's photo path.
 * attachView must come before either call, since both read the view first. Each callback ends the
 * view's refresh or loading on either outcome, so the screen is not left busy.
 */
package com.prirenix.app000005.personalcenter.presenter;

import com.prirenix.app000005.personalcenter.bean.PersonalInfoObject;
import com.prirenix.app000005.personalcenter.callbacklistener.OnGetPersonalListener;
import com.prirenix.app000005.personalcenter.callbacklistener.OnUpdatePhotoListener;
import com.prirenix.app000005.personalcenter.model.PersonalModel;
import com.prirenix.app000005.personalcenter.viewinterface.PersonalView;

import java.io.File;

/**
 * Loads the personal page into its view and uploads a new avatar for it.
 */
public class PersonalPresenter {
    /**
     * One model per presenter, created along with it.
     */
    private final PersonalModel model = new PersonalModel();
    private PersonalView view;

    public void attachView(PersonalView view) {
        this.view = view;
    }

    /**
     * Stops the refresh on success and failure alike; a null page on success is dropped, leaving
     * what the view already shows.
     */
    public void requestPersonalInfo() {
        model.getPersonalData(view.getOtherId(), new OnGetPersonalListener() {
            @Override
            public void onGetPersonalSuccess(PersonalInfoObject data) {
                view.stopRefresh();
                if (data != null) {
                    view.showData(data);
                }
            }

            @Override
            public void onGetPersonalFailed() {
                view.stopRefresh();
            }
        });
    }

    /**
     * Shows loading before the call so that the hide in either callback pairs with it; only
     * success tells the view, and a failure just hides the loading.
     */
    public void uploadPhoto() {
        view.showLoading();
        model.updatePhoto(new File(view.getUpdatePhotoUrl()), new OnUpdatePhotoListener() {
            @Override
            public void onUpdatePhotoSuccess() {
                view.hideLoading();
                view.updateSuccess();
            }

            @Override
            public void onUpdatePhotoFailed() {
                view.hideLoading();
            }
        });
    }
}
