/*
 * Reports a "user_enter_desktop" signal when the home key is pressed or the multi-task screen is
 * entered, but only for actions the online settings list. startSignalReport registers this object
 * with DeviceKeyReceiver, which then calls enterMultiTask or onPressHomeKey. Each callback loads
 * the matching settings entry on first use, then reportSignalNow posts a task that checks the
 * action against the listen-type list and sends an action_type payload to the signal reporter. The
 * two cached config fields are shared by every callback and the posted tasks.
 */
package com.bytedance.push.event.sync.adapter;

import android.text.TextUtils;

import com.bytedance.common.device.DeviceKeyReceiver;
import com.bytedance.push.PushSupporter;
import com.bytedance.push.event.sync.ISignalReporter;
import com.bytedance.push.model.ListenTypeExtraConfig;
import com.bytedance.push.settings.signal.sync.SignalReportConfig;
import com.bytedance.push.settings.signal.sync.SignalReportSettingsModel;
import com.bytedance.push.utils.Logger;
import com.ss.android.message.PushThreadHandlerManager;
import com.ss.android.pushmanager.setting.PushSetting;

import java.util.List;

import org.json.JSONObject;

/**
 * 用户进入桌面信号上报:实现「当且仅当」信号收集条件满足时自动上报
 *
 */
public class UserEnterDesktopReporterAdapter extends AbsSignalReporterAdapter implements DeviceKeyReceiver.IMultiTaskListener {
    private final String TAG = "UserEnterDesktopReporterAdapter";
    /**
     * Listen types parsed from the matching settings entry's extraConfig; stays null until
     * initDeviceKeyExtraConfig finds that entry.
     */
    private ListenTypeExtraConfig mListenTypeExtraConfig;
    private final String KEY_ACTION_TYPE = "action_type";
    private final String KEY_ACTION_TYPE_PRESS_HOME_KEY = "home";
    private final String KEY_ACTION_TYPE_ENTER_MULTI_TASK = "multi_task";


    @Override
    public void startSignalReport(String triggerScene, SignalReportConfig signalReportConfig) {
        super.startSignalReport(triggerScene, signalReportConfig);
        //设置监听返回桌面键/多任务键的广播接收器
        DeviceKeyReceiver.registerMultiTaskListener(this);
        Logger.d(TAG, "[startSignalReport]finished registerMultiTaskListener");
    }

    private void reportSignalNow(final String triggerScene, final String actionType) {
        Logger.d(TAG, "[reportSignalNow]triggerScene:" + triggerScene + " actionType:" + actionType);
        // Reporting runs on the push handler thread, not the caller's, so the config check is
        // repeated there before the fields are read.
        PushThreadHandlerManager.inst().postRunnable(new Runnable() {
            @Override
            public void run() {
                if (!initDeviceKeyExtraConfig()) {
                    Logger.d(TAG, "[reportSignalNow]do nothing because initDeviceKeyExtraConfig failed");
                    return;
                }
                Logger.d(TAG, "[reportSignalNow]mScreenStatusExtraConfig.listenTypeList:" + mListenTypeExtraConfig.listenTypeList);
                // Only configured actions are sent; with a list of ["home"], a home press is
                // reported while "multi_task" is only logged and dropped.
                if (mListenTypeExtraConfig.listenTypeList.contains(actionType)) {
                    JSONObject eventParams = new JSONObject();
                    add(eventParams, KEY_ACTION_TYPE, actionType);
                    // The outcome is only logged in the callback; a failed report is not retried
                    // here.
                    PushSupporter.get().getSignalReportService().getISignalReporter().reportSignal(mSignalReportConfig, getSignalName(), triggerScene, eventParams, new ISignalReporter.ISignalReporterListener() {
                        @Override
                        public void onFinished(boolean result, String msg) {
                            Logger.d(TAG, "[reportSignalNow]finished report signal,actionType:" + actionType + " result :" + result + " msg:" + msg);
                        }
                    });
                } else {
                    Logger.d(TAG, "[reportSignalNow]not report because mScreenStatusExtraConfig.listenTypeList not contains " + actionType);
                }
            }
        });
    }

    /**
     * Returns true at once when both fields are cached. Otherwise it takes the first settings
     * entry whose signalName equals getSignalName() and caches it. It returns false when the
     * settings model, its list or a match is missing, so callers skip the event and the lookup
     * runs again on the next one.
     */
    private boolean initDeviceKeyExtraConfig() {
        // Both fields must be set; a config present without listen types still forces a lookup,
        // which then replaces mSignalReportConfig.
        if (mSignalReportConfig != null && mListenTypeExtraConfig != null) {
            return true;
        }
        SignalReportSettingsModel signalSyncSettingsModel = PushSetting.getInstance().getPushOnLineSettings().getSignalSyncSettingsModel();
        if (signalSyncSettingsModel != null) {
            List<SignalReportConfig> signalReportConfigListMore = signalSyncSettingsModel.getSignalReportSettings();
            if (signalReportConfigListMore != null) {
                for (SignalReportConfig item : signalReportConfigListMore
                ) {
                    if (TextUtils.equals(item.signalName, getSignalName())) {
                        mSignalReportConfig = item;
                        mListenTypeExtraConfig = new ListenTypeExtraConfig(item.extraConfig);
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * 进入多任务界面事件监听
     */
    @Override
    public void enterMultiTask() {
        Logger.d(TAG, "[enterMultiTask]");
        // Checking here avoids posting a task when no matching config exists.
        if (!initDeviceKeyExtraConfig()) {
            Logger.d(TAG, "[enterMultiTask]do nothing because initScreenStatusExtraConfig failed");
            return;
        }
        reportSignalNow(mTriggerScene, KEY_ACTION_TYPE_ENTER_MULTI_TASK);
    }

    /**
     * Home键被点击事件监听
     */
    @Override
    public void onPressHomeKey() {
        Logger.d(TAG, "[onPressHomeKey]");
        if (!initDeviceKeyExtraConfig()) {
            Logger.d(TAG, "[onPressHomeKey]do nothing because initScreenStatusExtraConfig failed");
            return;
        }
        reportSignalNow(mTriggerScene, KEY_ACTION_TYPE_PRESS_HOME_KEY);
    }

    @Override
    public String getSignalName() {
        // The same name selects the settings entry and labels the reported signal.
        return "user_enter_desktop";
    }
}
