/*
 * Starts the account stack: the TT account SDK with TTAccountConfig, the token manager limited to
 * one host, and the VE account SDK with VEAccountConfigImpl, then posts ACCOUNT_DIDMOUNTED on
 * EventBus. Each config class gets the context through its static setter before its SDK's init,
 * because their getApplicationContext reads that static field.
 */
package com.elroren.account;

import android.content.Context;

import com.bytedance.sdk.veaccount.VEAccountInit;
import com.elroren.eventbus.MessageEvent;
import com.ss.android.account.TTAccountInit;
import com.ss.android.token.TTTokenConfig;
import com.ss.android.token.TTTokenManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Account {
  public static void init(Context context) {
    TTAccountConfig.setApplicationContext(context);
    TTAccountInit.init(new TTAccountConfig());

    List<String> whiteHostLst = new ArrayList<>();
    whiteHostLst.add("space.coze.cn");
    // The update interval is 10 * 60 * 1000 ms, which is 10 minutes; the host list holds one host,
    // and token signing is on.
    TTTokenConfig tokenConfig = new TTTokenConfig()
      .setUpdateInterval(10 * 60 * 1000)
      .addHostList(whiteHostLst)
      .setTokenSign(true);
    TTTokenManager.initialize(context, tokenConfig);

    VEAccountConfigImpl.setApplicationContext(context);
    VEAccountInit.init(new VEAccountConfigImpl());

    EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.ACCOUNT_DIDMOUNTED));
  }

  private static String getBoeHost() {
    return "";
  }
}
