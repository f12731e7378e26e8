// Stand-in for the push SDK's common support (com.bytedance.common.support.PushCommonSupport): its configuration
// registers receivers on the given context (the sticky intent, if any, is returned).
package com.bytedance.common.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class PushCommonSupport {
    private static final PushCommonSupport INSTANCE = new PushCommonSupport();

    private final IPushCommonConfiguration configuration =
            (context, receiver, filter) -> context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);

    private PushCommonSupport() {
    }

    public static PushCommonSupport getInstance() {
        return INSTANCE;
    }

    public IPushCommonConfiguration getIPushCommonConfiguration() {
        return configuration;
    }

    public interface IPushCommonConfiguration {
        Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter);
    }
}
