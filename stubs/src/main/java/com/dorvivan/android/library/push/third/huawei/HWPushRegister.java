// Stand-in for the maker's Huawei push register (not served here; Huawei's servers are not
// reached): it makes a token for the appId itself and reports it as bizCode 1000.
package com.dorvivan.android.library.push.third.huawei;

import android.content.Context;
import com.dorvivan.android.library.push.PushHandler;
import java.util.UUID;

public class HWPushRegister {
    private static final HWPushRegister INSTANCE = new HWPushRegister();

    public static HWPushRegister getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
        PushHandler.getInstance().onBizMsgSend(1000, appId + ":" + UUID.randomUUID());
    }
}
