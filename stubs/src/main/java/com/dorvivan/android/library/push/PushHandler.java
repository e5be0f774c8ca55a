// Stand-in for the maker's push library (not served here): it keeps the registered observers, each
// once, and hands each of them every event, as a vendor's receiver would have it do.
package com.dorvivan.android.library.push;

import android.content.Context;
import com.dorvivan.android.library.push.observer.PushObserver;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class PushHandler implements PushObserver {
    private static final PushHandler INSTANCE = new PushHandler();
    private final CopyOnWriteArrayList<PushObserver> observers = new CopyOnWriteArrayList<>();

    public static PushHandler getInstance() {
        return INSTANCE;
    }

    public void registerObserver(PushObserver observer) {
        observers.addIfAbsent(observer);
    }

    public void unregisterObserver(PushObserver observer) {
        observers.remove(observer);
    }

    private void handOn(String event, Consumer<PushObserver> call) {
        PushModule.log(event);
        observers.forEach(call);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, int pushType, String messageContent) {
        handOn("pass-through " + messageContent,
                o -> o.onReceivePassThroughMessage(context, pushType, messageContent));
    }

    @Override
    public void onNotificationMessageArrived(Context context, int pushType, String messageContent) {
        handOn("arrived " + messageContent,
                o -> o.onNotificationMessageArrived(context, pushType, messageContent));
    }

    @Override
    public void onNotificationMessageClicked(Context context, int pushType, String messageContent) {
        handOn("clicked " + messageContent,
                o -> o.onNotificationMessageClicked(context, pushType, messageContent));
    }

    @Override
    public void onBizMsgSend(int bizCode, Object data) {
        handOn("biz " + bizCode + ": " + data, o -> o.onBizMsgSend(bizCode, data));
    }
}
