package com.prirenix.app000005.firebase;

import c.i.b.ah;
import c.x;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.prirenix.app000005.common.push.SchemaRouter;

import java.net.URLEncoder;
import java.util.Map;

import org.b.a.e_2;

@x(a = 1, b = {1, 1, 10}, c = {1, 0, 2}, d = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u0003\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006H\u0016\u00a8\u0006\u0007", e = {"Lcom/prirenix/app000005/firebase/WanduFirebaseMessagingService;", "Lcom/google/firebase/messaging/FirebaseMessagingService;", "()V", "onMessageReceived", "", "remoteMessage", "Lcom/google/firebase/messaging/RemoteMessage;", "app_mianfeiRelease"})
public final class WanduFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(@e_2 RemoteMessage remoteMessage) {
        try {
            super.onMessageReceived(remoteMessage);
            RemoteMessage.Notification clickNotification;
            String clickAction;
            if (remoteMessage == null || (clickNotification = remoteMessage.k()) == null || (clickAction = clickNotification.k()) == null) {
                clickAction = "";
            }
            RemoteMessage.Notification titleNotification;
            String title;
            if (remoteMessage == null || (titleNotification = remoteMessage.k()) == null || (title = titleNotification.a()) == null) {
                title = "";
            }
            RemoteMessage.Notification contentNotification;
            String content;
            if (remoteMessage == null || (contentNotification = remoteMessage.k()) == null || (content = contentNotification.d()) == null) {
                content = "";
            }
            Map<String, String> data;
            String schemaParam;
            if (remoteMessage == null || (data = remoteMessage.c()) == null || (schemaParam = data.get("schema")) == null) {
                schemaParam = "";
            }
            if (!!ah.a(clickAction, "click_jump_action")) {
                SchemaRouter.openSchema(this, new StringBuilder().append("wandu://dialog?title=").append(URLEncoder.encode(title, "utf-8")).append("&content=").append(URLEncoder.encode(content, "utf-8")).append("&yesText=去看看&yesSchema=").append(URLEncoder.encode(schemaParam, "utf-8")).append("&noText=以后再说").toString());
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows the checked encoding exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
