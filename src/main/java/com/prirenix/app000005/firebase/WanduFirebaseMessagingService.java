package com.prirenix.app000005.firebase;

import kotlin.jvm.internal.Intrinsics;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.prirenix.app000005.common.push.SchemaRouter;

import java.net.URLEncoder;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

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
