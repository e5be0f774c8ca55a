// Stand-in for the maker's OPPO push register (not served here; OPPO's servers are not reached):
// it creates the notification channel it is given, makes a register id for the app key itself and
// reports it as bizCode 2000; getRegister reports it again.
package com.dorvivan.android.library.push.third.oppo;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import com.dorvivan.android.library.push.PushHandler;
import java.util.UUID;

public class OPPOPushRegister {
    private static final OPPOPushRegister INSTANCE = new OPPOPushRegister();
    private String registerId;

    public static OPPOPushRegister getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey, String appSecret, boolean debug,
                     String channelId, String channelName, String channelDesc) {
        NotificationChannel channel =
                new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(channelDesc);
        context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        registerId = appKey + ":" + UUID.randomUUID();
        getRegister();
    }

    public void getRegister() {
        if (registerId != null) {
            PushHandler.getInstance().onBizMsgSend(2000, registerId);
        }
    }
}
