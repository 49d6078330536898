/*
 * Builds the personal center's server requests: loading a person's page, two kinds of head image
 * upload, and saving profile settings. Each method reads the current user id and token from
 * AccountManager at call time and adds them to a form map with its own fields. It then hands
 * ConnInfoApi a handler that wraps the caller's listener. Results arrive only through that
 * listener, and no state is kept between calls.
 */
package com.prirenix.app000005.personalcenter.model;

import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.request.ConnInfoApi;
import com.prirenix.app000005.personalcenter.callbacklistener.OnGetPersonalListener;
import com.prirenix.app000005.personalcenter.callbacklistener.OnSavePersonSettingListener;
import com.prirenix.app000005.personalcenter.callbacklistener.OnSettingUpDatePhotoListener;
import com.prirenix.app000005.personalcenter.callbacklistener.OnUpdatePhotoListener;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.HashMap;

public final class PersonalModel {

    /**
     * person_id names the page owner and is sent separately from the signed-in user's userid, so
     * the two can differ; the request is a GET.
     */
    public final void getPersonalData(@NotNull String person_id, @NotNull OnGetPersonalListener onGetPersonalListener) {
        HashMap<String, String> data = new HashMap<String, String>();
        AccountManager accountManager = AccountManager.getInstance();
        String userId = accountManager.getUserId();
        data.put("userid", userId);
        String token = accountManager.getToken();
        data.put("token", token);
        data.put("personal_id", person_id);
        new ConnInfoApi("/usercenter/personal_page").get(data, new GetPersonalHandler(onGetPersonalListener));
    }


    //修改头像
    public final void updatePhoto(@NotNull File file, @NotNull OnUpdatePhotoListener onUpdatePhotoListener) {
        HashMap<String, String> data = new HashMap<String, String>();
        AccountManager accountManager = AccountManager.getInstance();
        String userId = accountManager.getUserId();
        data.put("userid", userId);
        String token = accountManager.getToken();
        data.put("token", token);

        HashMap<String, File> fileHashMap = new HashMap<String, File>();
        fileHashMap.put("headimg", file);
        new ConnInfoApi("/usercenter/uploadheadimg").upload(data, fileHashMap, new UpdatePhotoHandler(onUpdatePhotoListener));
    }

    /**
     * Every field is sent as a string: sex and birth go through String.valueOf, so sex 1 becomes
     * "1" and birth 946684800 becomes "946684800". headImgUrl is sent as given and no file is
     * uploaded here.
     */
    public final void saveUserInfo(@NotNull String province, @NotNull String city, @NotNull String headImgUrl, @NotNull String userName, int sex, long birth, @NotNull OnSavePersonSettingListener listerner) {
        HashMap<String, String> data = new HashMap<String, String>();
        AccountManager accountManager = AccountManager.getInstance();
        String userId = accountManager.getUserId();
        data.put("userid", userId);
        String token = accountManager.getToken();
        data.put("token", token);
        data.put("headimgurl", headImgUrl);
        data.put("user_name", userName);
        data.put("sex", String.valueOf(sex));
        data.put("birthday", String.valueOf(birth));
        data.put("province", province);
        data.put("city", city);
        new ConnInfoApi("/usercenter/dosetinfo").post(data, new SaveUserInfoHandler(listerner));

    }


    //修改头像
    public final void updateSettingPhoto(@NotNull File file, @NotNull OnSettingUpDatePhotoListener onSettingUpDatePhotoListener) {
        HashMap<String, String> data = new HashMap<String, String>();
        AccountManager accountManager = AccountManager.getInstance();
        String userId = accountManager.getUserId();
        data.put("userid", userId);
        String token = accountManager.getToken();
        data.put("token", token);

        HashMap<String, File> fileHashMap = new HashMap<String, File>();
        fileHashMap.put("headimg", file);
        new ConnInfoApi("/upload/uploadimg").upload(data, fileHashMap, new UpdateSettingPhotoHandler(onSettingUpDatePhotoListener));
    }

}
