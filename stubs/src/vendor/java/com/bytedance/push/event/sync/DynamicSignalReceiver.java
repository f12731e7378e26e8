// Stand-in for the push SDK's runtime signal receiver (com.bytedance.push.event.sync.DynamicSignalReceiver): hands each
// broadcast to its reporter.
package com.bytedance.push.event.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bytedance.push.event.sync.adapter.AbsSignalReporterAdapter;

public class DynamicSignalReceiver extends BroadcastReceiver {
    private final AbsSignalReporterAdapter reporter;

    public DynamicSignalReceiver(AbsSignalReporterAdapter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        reporter.onReceive(context, intent);
    }
}
