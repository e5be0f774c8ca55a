// Stand-in for the maker's push library (not served here): what a push observer is told.
package com.dorvivan.android.library.push.observer;

import android.content.Context;

public interface PushObserver {
    void onReceivePassThroughMessage(Context context, int pushType, String messageContent);

    void onNotificationMessageArrived(Context context, int pushType, String messageContent);

    void onNotificationMessageClicked(Context context, int pushType, String messageContent);

    void onBizMsgSend(int bizCode, Object data);
}
