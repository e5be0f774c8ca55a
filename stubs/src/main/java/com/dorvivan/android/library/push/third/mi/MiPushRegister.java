// Stand-in for the maker's Xiaomi push register (not served here; Xiaomi's servers are not
// reached): it keeps the registration and the alias.
package com.dorvivan.android.library.push.third.mi;

import android.content.Context;

public class MiPushRegister {
    private static final MiPushRegister INSTANCE = new MiPushRegister();
    private String appId;
    private String appKey;
    private String alias;

    public static MiPushRegister getInstance() {
        return INSTANCE;
    }

    public void registerPush(Context context, String appId, String appKey, String alias) {
        this.appId = appId;
        this.appKey = appKey;
        this.alias = alias;
    }

    public void setPushAlias(String alias) {
        this.alias = alias;
    }

    public void unsetPushAlias(Context context) {
        alias = null;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAlias() {
        return alias;
    }
}
