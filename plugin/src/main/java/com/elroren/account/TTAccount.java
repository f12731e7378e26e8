/*
 * Sets up account and token handling with the given context, then posts an event announcing that
 * account setup has finished.
 */
package com.elroren.account;

import android.content.Context;

import com.elroren.eventbus.MessageEvent;
import com.ss.android.account.TTAccountInit;
import com.ss.android.token.TTTokenConfig;
import com.ss.android.token.TTTokenManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TTAccount {

    private static String getBoeHost() {
        return "";
    }

    public static void init(Context appContext) {
        TTAccountConfig.setApplicationContext(appContext);
        TTAccountInit.init(new TTAccountConfig());

        List<String> hostList = new ArrayList<String>();
        hostList.add("space.coze.cn");
        // The interval 1000 * 60 * 10 is ten minutes in milliseconds, and tokens apply to the
        // single host in hostList, with signing on.
        TTTokenManager.initialize(
                appContext, new TTTokenConfig().setUpdateInterval(1000 * 60 * 10).addHostList(hostList).setTokenSign(true)
        );
        // Posted last, so subscribers hear of readiness only after both init calls return.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.ACCOUNT_DIDMOUNTED));

    }
}
