// Stand-in for the vendor account SDK (com.ss.android.AbsTTAccountConfig); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: a code sent to a number (AccountStandIn) signs its account in; one-key and third-party sign-in fail (no SIM, no authorising app).
package com.ss.android;

import android.content.Context;
import com.bytedance.sdk.account.INetWork;
import com.bytedance.sdk.account.utils.IMonitor;
import com.ss.android.account.dbtring.IBdTruing;
import com.ss.android.account.sec.IAccountSec;

/** What the app tells the account SDK at init. */
public abstract class AbsTTAccountConfig {
    public abstract boolean isLocalTest();

    public abstract boolean isSaveLoginInfo();

    public abstract boolean isSupportMultiLogin();

    public abstract IMonitor getMonitor();

    public abstract INetWork getNetwork();

    public abstract Context getApplicationContext();

    public abstract IBdTruing getIBdTruing();

    public abstract IAccountSec getISec();

    public abstract String host();
}
