/*
 * start() first sets IMService's static channel and receiver fields, then fetches the connection
 * info. Only on success does it start and bind IMService and send it one MSG_CONNECT message,
 * whose Bundle holds host, port, path and the filled common params. The error and failure handlers
 * are empty, so nothing is toasted and nothing retries.
 */
package com.prirenix.app000005.common.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.alibaba.fastjson.JSONObject;
import com.prirenix.app000005.CommonParamsProvider;
import com.prirenix.app000005.R;
import com.prirenix.app000005.common.callback.ResponseCallback;
import com.prirenix.app000005.common.request.ConnInfoApi;

import java.util.HashMap;

import platform.http.result.ErrorResult;
import platform.http.result.FailureResult;
import platform.push.service.IMService;

/**
 * Starts the long-connection push (IMService): asks the server where the connection is
 * (ConnInfoApi.CONN_INFO_PATH), then binds the service and hands it the address and the common
 * params (message 1001). Its notifications are tapped through PushNotificationReceiver.
 */
public class IMPushClient {
    public static final int MSG_CONNECT = 1001;

    public static void start(Context context) {
        // The application context is used so the service binding is not tied to the calling
        // activity.
        final Context app = context.getApplicationContext();
        // These static fields are assigned before the request is sent, so they are already in
        // place when the service is created.
        IMService.channelId = "push";
        IMService.channelName = app.getString(R.string.push_channel_name);
        IMService.receiverClass = PushNotificationReceiver.class;
        new ConnInfoApi(ConnInfoApi.CONN_INFO_PATH).get(null, new ResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject info) {
                HashMap<String, String> commonInfo = new HashMap<>();
                new CommonParamsProvider().fillParams(commonInfo);
                final Bundle bundle = new Bundle();
                bundle.putSerializable("commonInfo", commonInfo);
                bundle.putString("host", info.getString("host"));
                // fastjson's getIntValue gives 0 when port is absent.
                bundle.putInt("port", info.getIntValue("port"));
                bundle.putString("path", info.getString("path"));
                Intent intent = new Intent(app, IMService.class);
                // The service is started as well as bound, so it keeps running if the binding
                // ends; BIND_AUTO_CREATE creates it if needed.
                app.startService(intent);
                app.bindService(intent, new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder binder) {
                        if (binder == null) {
                            return;
                        }
                        // The Bundle rides in obj; because Bundle is Parcelable, the Messenger can
                        // carry it to another process.
                        Message msg = Message.obtain(null, MSG_CONNECT);
                        msg.obj = bundle;
                        // A RemoteException is swallowed, so a dead service leaves the push
                        // unconnected without any notice.
                        try {
                            new Messenger(binder).send(msg);
                        } catch (RemoteException e) {
                        }
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                    }
                }, Context.BIND_AUTO_CREATE);
            }

            @Override
            protected void onError(ErrorResult error) {
            }

            @Override
            protected void onFailure(FailureResult failure) {
            }
        });
    }
}
