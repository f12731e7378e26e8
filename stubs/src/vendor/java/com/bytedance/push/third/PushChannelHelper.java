// Stand-in for the push SDK's channel helper (com.bytedance.push.third.PushChannelHelper), not in the tree and not served
// by any registry: no vendor push channel is linked here, so there is no adapter for any sender, and the header of
// supported senders (its JSON form is in no file) is empty.
package com.bytedance.push.third;

import android.content.Context;

import org.json.JSONObject;

public final class PushChannelHelper {
    private static final PushChannelHelper INSTANCE = new PushChannelHelper();

    private PushChannelHelper() {
    }

    public static PushChannelHelper inst(Context context) {
        return INSTANCE;
    }

    public JSONObject buildApplogHeader() {
        return new JSONObject();
    }

    public IPushAdapter getAdapterInstance(int type) {
        return null;
    }
}
