// Stand-in for the vendor account SDK (com.bytedance.sdk.account.mobile.query.MobileQueryObj); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: a code sent to a number (AccountStandIn) signs its account in; one-key and third-party sign-in fail (no SIM, no authorising app).
package com.bytedance.sdk.account.mobile.query;

import org.json.JSONObject;

/** What every mobile (SMS, bind, login) query object carries: the server's raw JSON answer, if any. */
public class MobileQueryObj {
    public JSONObject jsonResult;
}
