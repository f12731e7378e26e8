// Stand-in for the push SDK's device key receiver (com.bytedance.common.device.DeviceKeyReceiver): listens for the
// system-dialog close broadcast on the app (AppProvider) and tells the listeners of the home key (reason "homekey") and
// the recent-apps key (reason "recentapps").
package com.bytedance.common.device;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ss.android.message.AppProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DeviceKeyReceiver extends BroadcastReceiver {
    private static final List<IMultiTaskListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static boolean sRegistered;

    private DeviceKeyReceiver() {
    }

    public static synchronized void registerMultiTaskListener(IMultiTaskListener listener) {
        LISTENERS.add(listener);
        Application app = AppProvider.getApp();
        if (!sRegistered && app != null) {
            sRegistered = true;
            app.registerReceiver(new DeviceKeyReceiver(), new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS),
                    Context.RECEIVER_EXPORTED);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String reason = intent.getStringExtra("reason");
        for (IMultiTaskListener listener : LISTENERS) {
            if ("homekey".equals(reason)) {
                listener.onPressHomeKey();
            } else if ("recentapps".equals(reason)) {
                listener.enterMultiTask();
            }
        }
    }

    public interface IMultiTaskListener {
        void enterMultiTask();

        void onPressHomeKey();
    }
}
