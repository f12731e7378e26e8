// Stand-in for the vendor account SDK (com.ss.android.account.dbtring.IBdTruing); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: a code sent to a number (AccountStandIn) signs its account in; one-key and third-party sign-in fail (no SIM, no authorising app).
package com.ss.android.account.dbtring;

import android.content.Context;

/** The human-verification hook of the account SDK. */
public interface IBdTruing {

    /** Told the outcome of a verification the SDK asked for. */
    interface IAccountBdTuringCallback {
    }

    boolean enableShowVersionCheckDialog();

    boolean init(Context context);

    void showVerifyDialog(int type, String info, IAccountBdTuringCallback callback);

    boolean forceDisable();
}
