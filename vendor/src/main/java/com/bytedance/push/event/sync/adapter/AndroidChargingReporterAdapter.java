/*
 * Watches system battery broadcasts and reports charging transitions as a "charging_status"
 * signal. startSignalReport registers a receiver for battery changes and seeds the last known
 * status and plug type from the returned intent. onReceive compares each broadcast with that
 * remembered pair, reports "charge" or "stop_charge" on certain transitions, and then stores the
 * new pair. Reports are built and sent on the push handler thread, and their outcome is only
 * logged.
 */
package com.bytedance.push.event.sync.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.text.TextUtils;

import com.bytedance.common.support.PushCommonSupport;
import com.bytedance.push.PushSupporter;
import com.bytedance.push.event.sync.DynamicSignalReceiver;
import com.bytedance.push.event.sync.ISignalReporter;
import com.bytedance.push.settings.signal.sync.SignalReportConfig;
import com.bytedance.push.utils.Logger;
import com.ss.android.message.AppProvider;
import com.ss.android.message.PushThreadHandlerManager;

import org.json.JSONObject;

public class AndroidChargingReporterAdapter extends AbsSignalReporterAdapter {
    private final String TAG = "AndroidChargingReporterAdapter";
    private Context mContext;
    private final String KEY_ACTION_TYPE = "action_type";
    /**
     * Holds the last BatteryManager EXTRA_STATUS value seen, or -1 before any broadcast has been
     * read.
     */
    private int mLastBatteryStatus = -1; // 系统的全局变量，-1:类型未知, 2:正在充电, 3:放电状态, 5:电量充满
    /**
     * Holds the last BatteryManager EXTRA_PLUGGED value seen, or -1 before any broadcast has been
     * read.
     */
    private int mLastChargePlug = -1; //  系统的全局变量，  0：使用电池， 1：使用交流电充电， 2：使用USB充电， 4：使用无线充电

    String SIGNAL_NAME_ANDROID_CHARGE = "charge";
    String SIGNAL_NAME_ANDROID_STOP_CHARGE = "stop_charge";

    @Override
    public String getSignalName() {
        return "charging_status";
    }

    @Override
    public void startSignalReport(String triggerScene, SignalReportConfig signalReportConfig) {
        super.startSignalReport(triggerScene, signalReportConfig);
        mContext = AppProvider.getApp();
        DynamicSignalReceiver dynamicSignalReceiver = new DynamicSignalReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        Logger.d(TAG, "[startSignalReport]listenByAndroidBroadcast");
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        Intent intent = PushCommonSupport.getInstance().getIPushCommonConfiguration().registerReceiver(mContext, dynamicSignalReceiver, intentFilter);
        Logger.d(TAG, "[startSignalReport]finished register receiver:" + intent);
        // Battery-changed broadcasts are sticky, so registration returns the current battery
        // state. Seeding from it means a first broadcast that repeats the current state is not
        // reported.
        mLastBatteryStatus =  intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        mLastChargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        Logger.d(TAG, "[startSignalReport]finished register receiver, mLastBatteryStatus:" + mLastBatteryStatus + " mLastChargePlug:" + mLastChargePlug);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if(TextUtils.equals(Intent.ACTION_BATTERY_CHANGED, intent.getAction())){
                int batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                //过滤掉相同状态导致的循环广播，避免过多重复信号
                Logger.i(TAG, "[onReceive]mLastBatteryStatus:" + mLastBatteryStatus + " batteryStatus:" + batteryStatus + " chargePlug:" + chargePlug);
                // Android resends battery-changed broadcasts for level changes too. For example, a
                // repeated status 2 with plug 1 is skipped here.
                if (batteryStatus == mLastBatteryStatus && chargePlug == mLastChargePlug) {
                    Logger.i(TAG, "[onReceive]not adjust charge state");
                } else {
                    Logger.i(TAG, "[onReceive]adjust charge state");
                    if (batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING || batteryStatus == BatteryManager.BATTERY_STATUS_FULL) {
                        // For example, going from USB charging (status 2, plug 2) to AC charging
                        // (status 2, plug 1) reports "charge". Going from status 2 to full (status
                        // 5) on plug 1 does not, because AC charging was already under way.
                        boolean wasAcCharging = mLastChargePlug == BatteryManager.BATTERY_PLUGGED_AC
                                && (mLastBatteryStatus == BatteryManager.BATTERY_STATUS_CHARGING || mLastBatteryStatus == BatteryManager.BATTERY_STATUS_FULL);
                        if (chargePlug == BatteryManager.BATTERY_PLUGGED_AC && !wasAcCharging) {//使用交流电充电
                            Logger.i(TAG, "[onReceive]on charge");
                            reportSignalNow(mTriggerScene, SIGNAL_NAME_ANDROID_CHARGE);
                        }
                    } else if (batteryStatus == BatteryManager.BATTERY_STATUS_DISCHARGING) {
                        // Any state change that lands on discharging reports again, even if only
                        // the plug value changed. Statuses such as not-charging or unknown report
                        // nothing.
                        Logger.i(TAG, "[onReceive]on stop charge");
                        reportSignalNow(mTriggerScene, SIGNAL_NAME_ANDROID_STOP_CHARGE);
                    }
                }
                // The baseline is updated after every changed broadcast, reported or not, so the
                // next comparison is always against the latest state.
                mLastBatteryStatus = batteryStatus;
                mLastChargePlug = chargePlug;
        }
    }

    private void reportSignalNow(String triggerScene, String actionType){
        Logger.d(TAG, "[reportSignalNow]triggerScene:" + triggerScene + " actionType:" + actionType);
        // The report is posted to the push handler thread, so building the JSON and sending it
        // happen outside the broadcast callback.
        PushThreadHandlerManager.inst().postRunnable(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                add(jsonObject, KEY_ACTION_TYPE, actionType);
                // The result is only logged; a failed report is not retried.
                PushSupporter.get().getSignalReportService().getISignalReporter().reportSignal(mSignalReportConfig, getSignalName(), triggerScene, jsonObject, new ISignalReporter.ISignalReporterListener() {
                    @Override
                    public void onFinished(boolean result, String msg) {
                        Logger.d(TAG, "[reportSignalNow]finished report signal,actionType:"+ actionType + " result :" + result + " msg:" + msg);
                    }
                });
            }
        });
    }

}
