/*
 * Keeps a push connection running in a foreground service by driving the shared socket, reconnect
 * and heartbeat managers, and relays incoming channel messages to a bound client. A client binds,
 * then sends what 1001 with a Bundle of connection settings and its reply Messenger; that fills
 * the static host, port, path and commonInfo and starts the reconnect manager. Heartbeat alarms
 * and connectivity changes arrive as start commands keyed by COMMAND. Every MsgEvent from the
 * EventBus goes back to the client as what 1002, and PUSH messages with content and extra also
 * become a broadcast and a system notification. The static channelId, channelName and
 * receiverClass are read when notifications are built but are assigned nowhere in this class.
 */
package platform.push.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.wire.Message;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import platform.push.R;
import platform.push.event.LoginEvent;
import platform.push.event.MsgEvent;
import platform.push.network.IMHeartBeatManager;
import platform.push.network.IMReconnectManager;
import platform.push.network.IMSocketManager;
import platform.push.protobuf.im.common.ChannelType;
import platform.push.protobuf.im.common.PushMessage;
import platform.push.util.Logger;

public class IMService extends Service {
    private Logger logger = Logger.getLogger(IMService.class);
    /**
     * Guards only the manager start-up in onBind; onStartCommand calls onStartIMManager on every
     * start regardless of this flag.
     */
    private boolean isInit = false;
    private IMSocketManager socketMgr = IMSocketManager.instance();
    private IMReconnectManager reconnectMgr = IMReconnectManager.instance();
    private IMHeartBeatManager heartBeatManager = IMHeartBeatManager.instance();

    /**
     * Shared by IMService and InnerService, so both foreground calls use the same notification id.
     */
    public static int SERVICE_ID = 0x111111;

    public static Map<String, String> commonInfo;
    public static String host;
    public static int port;
    public static String path;
    public static String COMMAND = "cmd";
    public static String ACTION_ALERM = "action_alerm";
    public static String ACTION_RECONNECT = "action_reconnect";
    public static String ACTION_CONNECTIVITY_CHANGE = "action_connectivity_change";

    /**
     * A new handler and Messenger are made on each bind; clientMessenger is set only by a what
     * 1001 message, and until then sendMessageToClient drops everything.
     */
    Handler handler;
    Messenger serverMessenger;
    Messenger clientMessenger;

    public static String channelId;
    public static String channelName;
    public static Class<?> receiverClass;

    /**
     * Starts as the library default and is replaced by the app icon in onCreate; it is the small
     * icon for both the foreground and the push notifications.
     */
    static int iconResID = R.drawable.icon_push_default;

    public IBinder onBind(Intent intent) {
        logger.i("IMService onBind");
        if (!isInit) {
            final Context ctx = getApplicationContext();
            socketMgr.onStartIMManager(ctx);
            reconnectMgr.onStartIMManager(ctx);
            heartBeatManager.onStartIMManager(ctx);
            isInit = true;
        }
        // Each bind returns the binder of a freshly created Messenger wrapping a new InnerHandler.
        handler = new InnerHandler(this);
        serverMessenger = new Messenger(handler);
        return serverMessenger.getBinder();
    }

    @Override
    public void onCreate() {
        logger.i("IMService onCreate");
        super.onCreate();
        // Registered with priority 10 so the LoginEvent and MsgEvent handlers below receive
        // events; onDestroy unregisters it.
        EventBus.getDefault().register(this, 10);

        Context ctx = getApplicationContext();
        try {
            // If the lookup throws, the default icon is kept.
            iconResID = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), 0).icon;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The socket manager is not started here; onBind or onStartCommand starts it.
        reconnectMgr.onStartIMManager(ctx);
        heartBeatManager.onStartIMManager(ctx);

        Notification notification;
        // From API 26 a channel must exist before the foreground notification can use channelId;
        // older versions post an empty Notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(this);
            Notification.Builder builder = new Notification.Builder(this, channelId)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText("")
                    .setSmallIcon(iconResID)
                    .setAutoCancel(true);
            notification = builder.build();
        } else {
            notification = new Notification();
        }
        startForeground(SERVICE_ID, notification);
        // Below API 26 InnerService posts a foreground notification under the same SERVICE_ID and
        // stops itself at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            //启动内部的InnerService
            Intent intent = new Intent(this, InnerService.class);
            startService(intent);
        }
    }


    public static class InnerService extends Service {

        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            startForeground(SERVICE_ID, new Notification());
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        logger.i("IMService onDestroy");
        EventBus.getDefault().unregister(this);
        // Resets all three managers and clears the EventBus caches before the service goes away.
        handleLoginout();
        super.onDestroy();
    }


    //==============================EventBus事件调用方法区域
    public void onEvent(LoginEvent event) {
        // Only LOGIN_OK triggers work; every other value is ignored.
        switch (event) {
            case LOGIN_OK:
                onNormalLoginOk();
                break;
        }
    }

    /**
     * Runs on the main thread; the event is forwarded to the client first, whatever its type.
     */
    public void onEventMainThread(MsgEvent event) {
        this.sendMessageToClient(event.type, event.msg);
        if (event.type == ChannelType.PUSH && event.msg != null) {
            PushMessage msg = (PushMessage) event.msg;
            // A PUSH with empty content or no extra still reaches the client but produces no
            // broadcast and no notification.
            if (TextUtils.isEmpty(msg.content) || msg.extra == null) return;

            Intent intent = new Intent();
            intent.setAction("sven.android.intent.NOTIFICATION_RECEIVED");
            // Adding the package name as category means only receivers that filter on this package
            // match.
            intent.addCategory(this.getPackageName());
            intent.putExtra("schema", msg.extra.jump);
            intent.putExtra("content", msg.content);
            intent.putExtra("additionalInfo", msg.additional_info);
            // The numeric id is turned into a string, for example messageId 42 becomes "42".
            intent.putExtra("push_id", "" + event.messageId);
            this.sendBroadcast(intent);

            Map<String, String> map = new HashMap<>();
            map.put("schema", msg.extra.jump);
            map.put("additionalInfo", msg.additional_info);
            map.put("push_id", "" + event.messageId);

            // The notification carries the same extras as the broadcast except content, which is
            // shown as the text instead.
            sendNotification(this, msg.title, msg.content, event.messageId, map);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logger.d("IMService onStartCommand");
        final Context ctx = getApplicationContext();
        socketMgr.onStartIMManager(ctx);
        reconnectMgr.onStartIMManager(ctx);
        heartBeatManager.onStartIMManager(ctx);
        // With START_STICKY the system can restart the service with a null intent, in which case
        // only the managers are started.
        if (intent != null) {
            String cmd = intent.getStringExtra(COMMAND);
            if (ACTION_ALERM.equals(cmd)) {                /** 处理心跳 */
                heartBeatManager.onHeartbeatAlerm();
            } else if (ACTION_CONNECTIVITY_CHANGE.equals(cmd)) {
                // A connectivity change may carry the original intent under "intent"; if it is
                // missing, the change is handled as a plain reconnect action.
                Intent action = intent.getParcelableExtra("intent");
                if (action == null) {
                    action = new Intent();
                    action.setAction(ACTION_RECONNECT);
                }
                reconnectMgr.onAction(action);
            } else if (ACTION_RECONNECT.equals(cmd)) {
                Intent action = new Intent();
                action.setAction(ACTION_RECONNECT);
                reconnectMgr.onAction(action);
            }

        }

        return START_STICKY;
    }

    public void startConnectServer() {
        /** 通知重连管理器 */
        reconnectMgr.start();
    }

    /**
     * 处理登录成功以后的操作
     */
    private void onNormalLoginOk() {
        logger.d("imservice#onLogin Successful");
        reconnectMgr.onLoginSuccess();
        heartBeatManager.onloginNetSuccess();
    }

    private void handleLoginout() {
        logger.d("imservice#handleLoginout");
        socketMgr.reset();
        reconnectMgr.reset();
        heartBeatManager.reset();
        EventBus.getDefault().clearCaches();
    }




    @Override
    public void onTaskRemoved(Intent rootIntent) {
        logger.d("imservice#onTaskRemoved");
    }



    private static class InnerHandler extends Handler {
        WeakReference<IMService> service;

        public InnerHandler(IMService _service) {
            service = new WeakReference<IMService>(_service);
        }
        public void handleMessage(android.os.Message msg) {
            // The weak reference lets a destroyed service be collected; messages arriving after
            // that are logged and dropped.
            IMService service = this.service.get();
            if (service == null) {
                Log.i(this.getClass().getSimpleName(), "weak service is null");
                return;
            }
            // Expects msg.obj to be a Bundle holding commonInfo, host, port and path, and replyTo
            // to be the client's Messenger used for what 1002 replies; what 1003 does nothing.
            if (msg.what == 1001) {
                //保存客户端发送过来的messenger
                service.clientMessenger = msg.replyTo;
                Bundle bundle = (Bundle) msg.obj;
                IMService.commonInfo = (HashMap)(bundle.getSerializable("commonInfo"));
                IMService.host = bundle.getString("host");
                IMService.port = bundle.getInt("port");
                IMService.path = bundle.getString("path");
                service.startConnectServer();

            } else if (msg.what == 1003) {

            }
        }
    }

    /**
     * Type and message go into a Bundle as serializable values; a RemoteException is ignored, so a
     * message to a dead client is lost silently and clientMessenger keeps its old value.
     */
    private void sendMessageToClient(ChannelType type, Message msg) {
        if (this.clientMessenger != null) {
            android.os.Message clientMessage = android.os.Message.obtain();
            clientMessage.what = 1002;
            Bundle bundle = new Bundle();
            bundle.putSerializable("bundle_channel_type", type);
            bundle.putSerializable("bundle_channel_msg", msg);
            clientMessage.obj = bundle;
            try {
                this.clientMessenger.send(clientMessage);
            } catch (RemoteException er) {
                ;
            }
        }
    }




    // 创建一个通知渠道，要求 API  >= 26
    private static void createNotificationChannel(Context context) {
        NotificationManager nManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        // Does nothing below API 26 or when the system manager is unavailable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && nManager != null) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            nManager.createNotificationChannel(channel);
        }
    }


    public static void sendNotification(Context context, String title, String content, long id, Map<String, String> args) {
        NotificationManager nManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

        createNotificationChannel(context);
        Intent intent = new Intent(context, receiverClass);
        if (args != null && args.size() > 0) {
            for (String k : args.keySet()) {
                intent.putExtra(k, args.get(k));
            }
        }
        // The request code is the id cast to int and FLAG_UPDATE_CURRENT is used, so a later push
        // with the same id, say 5, reuses request code 5 and replaces the extras of the earlier
        // PendingIntent.
        PendingIntent pIntent = PendingIntent.getBroadcast(context, (int)(id), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        String shownTitle = title;
        // A null or empty title falls back to the app name.
        if (TextUtils.isEmpty(title)) {
            shownTitle = context.getString(R.string.app_name);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        Notification notification = builder
                        .setContentTitle(shownTitle)
                        .setContentText(content)
                        .setContentIntent(pIntent)
                        .setAutoCancel(true)
                        .setSmallIcon(iconResID)
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                        .setGroup(""+id)
                        .build();
        // Posting with the same int id replaces an existing notification instead of adding a new
        // one.
        nManager.notify((int)id, notification);
    }
}
