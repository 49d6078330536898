package com.prirenix.app000005.firebase;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.prirenix.app000005.common.push.SchemaRouter;

import java.net.URLEncoder;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

@Metadata(k = 1, mv = {1, 1, 10}, bv = {1, 0, 2}, d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u0003\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006H\u0016\u00a8\u0006\u0007", d2 = {"Lcom/prirenix/app000005/firebase/WanduFirebaseMessagingService;", "Lcom/google/firebase/messaging/FirebaseMessagingService;", "()V", "onMessageReceived", "", "remoteMessage", "Lcom/google/firebase/messaging/RemoteMessage;", "app_mianfeiRelease"})
public final class WanduFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(@Nullable RemoteMessage remoteMessage) {
        try {
            super.onMessageReceived(remoteMessage);
            RemoteMessage.Notification clickNotification;
            String clickAction;
            if (remoteMessage == null || (clickNotification = remoteMessage.getNotification()) == null || (clickAction = clickNotification.getClickAction()) == null) {
                clickAction = "";
            }
            RemoteMessage.Notification titleNotification;
            String title;
            if (remoteMessage == null || (titleNotification = remoteMessage.getNotification()) == null || (title = titleNotification.getTitle()) == null) {
                title = "";
            }
            RemoteMessage.Notification contentNotification;
            String content;
            if (remoteMessage == null || (contentNotification = remoteMessage.getNotification()) == null || (content = contentNotification.getBody()) == null) {
                content = "";
            }
            Map<String, String> data;
            String schemaParam;
            if (remoteMessage == null || (data = remoteMessage.getData()) == null || (schemaParam = data.get("schema")) == null) {
                schemaParam = "";
            }
            if (Intrinsics.areEqual(clickAction, "click_jump_action")) {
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
