// Stand-in for the vendor account SDK (com.ss.android.account.adapter.NetworkAdapter); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: a code sent to a number (AccountStandIn) signs its account in; one-key and third-party sign-in fail (no SIM, no authorising app).
package com.ss.android.account.adapter;

import com.bytedance.sdk.account.INetWork;

/** The app's network as the account SDK's INetWork. */
public class NetworkAdapter implements INetWork {
}
