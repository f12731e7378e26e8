/*
 * Keeps one registry of stat requests, merges their configs into a single combined config, and
 * samples process CPU usage and speed plus power-save, thermal and battery readings through an
 * IAssistStat. Each add or remove runs updateConfig. That restarts the stat when the CPU part of
 * the merged config changes and reschedules the periodic EVENT_LISTEN message on a dedicated
 * handler thread. Each tick refreshes the shared mLastResult cache when the shortest period has
 * passed, then hands it to each listening request whose own period has elapsed. StatsUtilsImp
 * handles let callers pull the same cached data on demand, refreshing it lazily; shared state is
 * guarded by the manager's monitor.
 */
package com.bytedance.watson.assist.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.bytedance.watson.assist.api.AssistConfig;
import com.bytedance.watson.assist.api.AssistStatFactory;
import com.bytedance.watson.assist.api.IAssistStat;
import com.bytedance.watson.assist.api.IStatProvider;
import com.bytedance.watson.assist.api.IStatRequest;
import com.bytedance.watson.assist.api.IStatUtils;
import com.bytedance.watson.assist.api.StatConfig;
import com.bytedance.watson.assist.api.StatResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WatsonManager {

    private static final String TAG = "WatsonManager";

    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly constructed
     * instance to another thread.
     */
    private static volatile WatsonManager mInstance;
    private static final int EVENT_LISTEN = 1;

    private Context mContext;
    /**
     * Maps each registered request to the handle returned from addRequest; request equality
     * decides what counts as a duplicate.
     */
    private Map<IStatRequest, IStatUtils> mRequestMap;
    /**
     * Merged config currently in effect, or null when no request is registered.
     */
    private StatConfig mConfig = null;
    /**
     * When set, it replaces the stat as the source of power mode and thermal status.
     */
    private IStatProvider mProvider = null;
    private Handler mHandler = null;
    /**
     * Static and changed only through setMinPeriod, so it applies to every check in every
     * instance; the default 0 admits any non-negative period.
     */
    private static int MIN_PERIOD = 0;
    /**
     * Elapsed-realtime of the last successful refresh, or -1 before the first one; it also becomes
     * the start time of the next result.
     */
    private long mLastStatTime = -1;

    /**
     * Set by initStat and used as the baseline for elapsed-time checks until the first refresh
     * sets mLastStatTime.
     */
    private long mStartTime = -1;

    private StatResult mLastResult = null;
    private IAssistStat mStat = null;

    /**
     * Keeps the application context rather than the one passed in, and binds the handler to its
     * own started thread so handleMessage runs off the caller's thread.
     */
    private WatsonManager(Context context){
        mContext = null;
        mRequestMap = new HashMap<>();
        mContext = context.getApplicationContext();
        HandlerThread thread = new HandlerThread("watson_handler");
        thread.start();
        mHandler = new WatsonHandler(thread.getLooper());
    }

    /**
     * The context is used only by the call that creates the instance; later calls ignore it.
     */
    public static WatsonManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (WatsonManager.class) {
                if (mInstance == null) {
                    mInstance = new WatsonManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns null for a null or already registered request, a null config, or a period below
     * MIN_PERIOD, e.g. period 500 with MIN_PERIOD 1000. Otherwise it registers a new handle and
     * recomputes the merged config before returning the handle.
     */
    public IStatUtils addRequest(IStatRequest request) {
        synchronized (this) {
            if (request == null || mRequestMap.containsKey(request) ||
                    request.getConfig() == null ||
                    request.getConfig().getPeriod() < MIN_PERIOD) {
                return null;
            }
            StatsUtilsImp imp = new StatsUtilsImp(request);
            mRequestMap.put(request, imp);
            Log.i(TAG, "addRequest request:" + request);
            updateConfig();
            return imp;
        }
    }

    /**
     * Removing an unknown request does nothing; removing the last one makes generateConfig return
     * null, which cancels ticks and ends the stat.
     */
    public synchronized void removeRequest(IStatRequest request) {
        if (request == null || !mRequestMap.containsKey(request)) {
            return;
        }

        mRequestMap.remove(request);
        Log.i(TAG, "removeRequest request:" + request);
        updateConfig();
    }

    /**
     * Read without the lock; null until the first refresh.
     */
    public StatResult getLastResult() {

        return mLastResult;
    }

    /**
     * The first call creates the stat; later calls end it and apply the new flags. The stat is not
     * started here, so refreshStatResult starts it on its next run.
     */
    private synchronized void initStat(StatConfig config) {
        AssistConfig cfg = new AssistConfig();
        cfg.enableProcessCpuUsageStat = config.getEnableProcessCpuUsage();
        cfg.enableProcessCpuSpeedStat = config.getEnableCpuSpeed();
        if (mStat == null) {
            mStat = AssistStatFactory.create(mContext, cfg);
        } else {
            mStat.end();
            mStat.updateConfig(cfg);
        }

        mStartTime = SystemClock.elapsedRealtime();
        Log.i(TAG, "initStat now:" + mStartTime);
    }

    /**
     * Builds one config from all requests. Data flags are ORed across every request, listening or
     * not. The period is the minimum over listening requests only, e.g. listeners at 2000 and 500
     * plus a non-listener at 100 give 500. With no listener the period stays -1.
     */
    private StatConfig generateConfig() {
        synchronized (this) {
            if (mRequestMap.isEmpty()) {
                return null;
            }

            final int MAX_PERIOD = -1;
            int period = MAX_PERIOD;
            boolean cpuUsage = false;
            boolean cpuSpeed = false;
            boolean bPowerMode = false;
            boolean bBatteryLevel = false;
            boolean bBatteryTemp = false;
            boolean bThermalStatus = false;
            boolean canListen = false;

            for (Map.Entry<IStatRequest, IStatUtils> entry : mRequestMap.entrySet()) {
                IStatRequest request = entry.getKey();
                StatConfig config = request.getConfig();
                if (config == null) {
                    continue;
                }
                if (config.getEnableListen()) {
                    if (period < 0) {
                        period = config.getPeriod();
                    } else {
                        period = Math.min(period, config.getPeriod());
                    }
                    // Recomputed from the running minimum, so once any listening request has
                    // period 0 the minimum stays 0 and listening stays off.
                    canListen = period > 0;
                }
                if (cpuUsage || config.getEnableProcessCpuUsage()) {
                    cpuUsage = true;
                }
                if (cpuSpeed || config.getEnableCpuSpeed()) {
                    cpuSpeed = true;
                }
                if (bBatteryLevel || config.getEnableBatteryLevel()) {
                    bBatteryLevel = true;
                }
                if (bBatteryTemp || config.getEnableBatteryTemp()) {
                    bBatteryTemp = true;
                }
                if (bPowerMode || config.getEnablePowerSaveMode()) {
                    bPowerMode = true;
                }
                if (bThermalStatus || config.getEnableThermalStatus()) {
                    bThermalStatus = true;
                }
            }

            // 存在period<0,或者没有采集数据项(cpuUsage=false && cpuSpeed=false)，或者period<cfg时，不触发采集
            boolean enableListen = (canListen && period >= MIN_PERIOD &&
                    (cpuUsage || cpuSpeed));

            // Ticks run only if some listener has a positive period not below MIN_PERIOD and CPU
            // usage or speed is requested; battery or thermal flags alone never enable them.
            StatConfig.Builder builder = new StatConfig.Builder(
                    period, enableListen);
            builder.setEnableProcessCpuUsage(cpuUsage);
            builder.setEnableCpuSpeed(cpuSpeed);
            builder.setEnablePowerSaveMode(bPowerMode);
            builder.setEnableBatteryLevel(bBatteryLevel);
            builder.setEnableBatteryTemp(bBatteryTemp);
            builder.setEnableThermalStatus(bThermalStatus);

            return builder.build();
        }
    }

    /**
     * A null merged config clears mConfig, cancels pending ticks and ends the stat, but keeps
     * mStat for reuse. Otherwise the stat is restarted only when equalsCpuConfig reports a change
     * from the previous config, which may be null.
     */
    private synchronized void updateConfig() {
        StatConfig config = generateConfig();
        if (config == null) {
            Log.i(TAG, "not update stat config, now:null");
            mConfig = null;
            mHandler.removeMessages(EVENT_LISTEN);
            if (mStat != null) {
                mStat.end();
            }
            return;
        }

        if (!config.equalsCpuConfig(mConfig)) {
            initStat(config);
            Log.i(TAG, "update stat config:" + config);
        }
        // Must be assigned before triggerListen, which reads mConfig to decide whether to
        // schedule.
        mConfig = config;
        triggerListen(config.getPeriod());
    }

    /**
     * Always cancels any pending tick first, so at most one EVENT_LISTEN is queued. It then
     * schedules the next one after period milliseconds only while the merged config allows
     * listening.
     */
    private void triggerListen(long period) {
        if (mHandler.hasMessages(EVENT_LISTEN)) {
            mHandler.removeMessages(EVENT_LISTEN);
        }
        if (mConfig == null || !mConfig.getEnableListen() || (period < MIN_PERIOD)) {
            return;
        }

        Log.i(TAG, "triggerListen period:" + period);
        mHandler.sendEmptyMessageDelayed(EVENT_LISTEN, period);
    }

    /**
     * The provider is consulted only while mStat exists; otherwise the power and thermal getters
     * return -1.
     */
    public synchronized void setProvider(IStatProvider provider) {
        mProvider = provider;
        Log.i(TAG, "set provider:" + mProvider);
    }

    /**
     * Returns the cached result unchanged when there is no config or stat. Otherwise it builds a
     * result covering mLastStatTime (-1 on the first run) to now, with only the fields the merged
     * config enables. It then stores that result as the new cache and window start.
     */
    private synchronized StatResult refreshStatResult() {
        StatResult result = mLastResult;
        if (mConfig == null ||mStat == null) {
            Log.i(TAG, "refreshStatResult not refresh config null");
            return result;
        }

        long now = SystemClock.elapsedRealtime();

        StatResult.Builder builder = new StatResult.Builder();
        builder.setStartTime(mLastStatTime);
        builder.setEndTime(now);

        // A stat that is new or was ended by initStat or updateConfig is started; a running one
        // just refreshes its CPU counters.
        if (mStat.isStart()) {
            mStat.refreshCpuStat();
        } else {
            mStat.start();
        }

        if (mConfig.getEnableCpuSpeed()) {
            //update cpu speed
            builder.setProcessCpuSpeed((float) mStat.getProcCpuSpeed());
        }

        if (mConfig.getEnableProcessCpuUsage()) {
            //update usage
            builder.setProcessCpuUsage((float) mStat.getProcCpuUsage());
        }

        if (mConfig.getEnablePowerSaveMode()) {
            //update power mode
            builder.setPowerSaveMode(getPowerSaveMode());
        }

        if (mConfig.getEnableThermalStatus()) {
            //update thermal status
            builder.setThermalStatus(getThermalStatus());
        }

        if (mConfig.getEnableBatteryLevel()) {
            //update battery level
            builder.setBatteryLevel(getBatteryLevel());
            // Charging state has no flag of its own and is gated by the battery-level flag.
            builder.setCharging(isCharging());
        }

        if (mConfig.getEnableBatteryTemp()) {
            //update battery temp
            builder.setBatteryTemp(getBatteryTemperature());
        }
        result = builder.build();
        mLastResult = result;
        mLastStatTime = now;

        Log.i(TAG, "refreshStatResult success:" + result);
        return result;
    }

    /**
     * Returns -1 without a stat; with one, the provider takes precedence when set.
     */
    private int getPowerSaveMode() {
        if (mStat == null) {
            return -1;
        } else if (mProvider == null) {
            return mStat.isPowerSaveMode();
        } else {
            return mProvider.getPowerMode();
        }
    }

    private int getThermalStatus() {
        if (mStat == null) {
            return -1;
        } else if (mProvider == null) {
            return mStat.getCurrentThermalStatus();
        } else {
            return mProvider.getThermalStatus();
        }
    }

    private int getBatteryLevel() {
        return mStat == null ? -1 : mStat.getBatteryLevel();
    }

    private boolean isCharging() {
        return mStat == null ? false : mStat.isCharging();
    }

    private float getBatteryTemperature() {
        return mStat == null ? -1 : mStat.getBatteryTemperature();
    }

    /**
     * Iterates a copy because onCollection may re-enter addRequest or removeRequest on the same
     * thread, which the reentrant lock allows. Each request is throttled by its own period. With
     * 500 ms ticks and a 2000 ms request, it is delivered on the first tick, then again once at
     * least 2000 ms have passed since its last delivery.
     */
    private synchronized void broadcastListener(StatResult result, long now) {
        for (Map.Entry<IStatRequest, IStatUtils> entry : new HashMap<>(mRequestMap).entrySet()) {
            IStatRequest request = entry.getKey();
            IStatUtils utils = entry.getValue();
            if (request == null || utils == null) {
                continue;
            }
            StatConfig config = request.getConfig();
            if (!config.getEnableListen()) {
                continue;
            }
            long lastTime = utils.getLastBroadcastTime();
            if (lastTime == -1 || (now - lastTime) >= config.getPeriod()) {
                request.onCollection(result);
                utils.setLastBroadcastTime(now);
                Log.i(TAG, "do broadcastListener for request:" + request);
            }
        }
    }

    /**
     * Runs on the manager's handler thread and handles only EVENT_LISTEN.
     */
    public class WatsonHandler extends Handler {

        public WatsonHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_LISTEN: {
                    // Returns without rescheduling, so the tick chain stops until updateConfig
                    // schedules a new one.
                    if (mConfig == null || !mConfig.getEnableListen()) {
                        return;
                    }
                    long now = SystemClock.elapsedRealtime();
                    // Refreshes only when nothing was sampled yet or more than the merged period
                    // has passed. With period 1000, last refresh at 5000 and now 5600, duration
                    // 600 means the cached result is broadcast as is.
                    long offset = (mLastStatTime == -1) ? mStartTime : mLastStatTime;
                    long duration = now - offset;
                    boolean refresh = mLastStatTime == -1 ||
                            duration > mConfig.getPeriod();
                    StatResult result = mLastResult;
                    if (refresh) {
                        result = refreshStatResult();
                    }
                    broadcastListener(result, now);

                    //trigger next
                    triggerListen(mConfig.getPeriod());
                }
            }
        }
    }

    /**
     * Per-request handle whose getters return defaults (null, 0, -1 or false) once the request is
     * removed or its own config leaves the matching flag off.
     */
    public class StatsUtilsImp implements IStatUtils{
        /**
         * -1 means this request has never been delivered a result; read and written by
         * broadcastListener.
         */
        long lastBroadcastTime = -1;
        List<Integer> careList = null;
        IStatRequest request = null;

        public StatsUtilsImp(IStatRequest request) {
            this.request = request;
        }

        @Override
        public IStatRequest getRequest() {
            return request;
        }

        /**
         * Returns the shared cache, which holds every field the merged config enables, possibly
         * fields other requests asked for.
         */
        @Override
        public StatResult getResult() {
            StatResult result = null;
            if (isValid()) {
                doRefreshIfNeed();
                result = mLastResult;
            }
            Log.i(TAG, "statsUtil, getResult:" + result);
            return result;
        }

        /**
         * Refreshes the shared cache if this request's period has passed, then reads the value
         * from it; 0.0 when disabled or no result exists.
         */
        @Override
        public float getProcCpuUsage() {
            float f = 0.0f;
            if (isValid() && request != null && request.getConfig() != null
                    && request.getConfig().getEnableProcessCpuUsage()) {
                doRefreshIfNeed();
                StatResult result = mLastResult;
                f = result == null ? 0.0f : result.getProcessCpuUsage();
            }
            Log.i(TAG, "statsUtil, getProcCpuUsage:" + f);
            return f;
        }

        @Override
        public float getProcCpuSpeed() {
            float f = 0.0f;
            if (isValid() && request != null && request.getConfig() != null
                    && request.getConfig().getEnableCpuSpeed()) {
                doRefreshIfNeed();
                StatResult result = mLastResult;
                f = result == null ? 0.0f : result.getProcessCpuSpeed();
            }
            Log.i(TAG, "statsUtil, getProcCpuSpeed:" + f);
            return f;
        }

        /**
         * Power, thermal and battery getters read the stat or provider directly and never touch
         * the cache.
         */
        @Override
        public int getPowerMode() {
            int iMode = -1;
            if (isValid() && request != null && request.getConfig() != null
                    && request.getConfig().getEnablePowerSaveMode()) {
                iMode = WatsonManager.this.getPowerSaveMode();
            }
            Log.i(TAG, "statsUtil, getPowerMode:" + iMode);
            return iMode;
        }

        @Override
        public int getThermalStatus() {
            int iStatus = -1;
            if (isValid() && request != null && request.getConfig() != null
                    && request.getConfig().getEnableThermalStatus()) {
                iStatus = WatsonManager.this.getThermalStatus();
            }
            Log.i(TAG, "statsUtil, getThermalStatus:" + iStatus);
            return iStatus;
        }

        @Override
        public int getBatteryLevel() {
            int level = -1;
            if (isValid() && request != null && request.getConfig() != null
                    && request.getConfig().getEnableBatteryLevel()) {
                level = WatsonManager.this.getBatteryLevel();
            }
            Log.i(TAG, "statsUtil, getBatteryLevel:" + level);
            return level;
        }

        @Override
        public float getBatteryTemperature() {
            float temp = -1;
            if (isValid() && request != null && request.getConfig() != null
                    && request.getConfig().getEnableBatteryTemp()) {
                temp = WatsonManager.this.getBatteryTemperature();
            }
            Log.i(TAG, "statsUtil, getBatteryTemperature:" + temp);
            return temp;
        }

        /**
         * Gated by the battery-level flag, matching how refreshStatResult fills the charging
         * field.
         */
        @Override
        public boolean isCharging() {
            boolean charging = false;
            if (isValid() && request != null && request.getConfig() != null
                    && request.getConfig().getEnableBatteryLevel()) {
                charging = WatsonManager.this.isCharging();
            }
            Log.i(TAG, "statsUtil, isCharging:" + charging);
            return charging;
        }

        @Override
        public long getLastBroadcastTime() {
            return lastBroadcastTime;
        }

        @Override
        public void setLastBroadcastTime(long now) {
            lastBroadcastTime = now;
        }

        /**
         * Locks the manager so the lookup cannot interleave with addRequest or removeRequest.
         */
        private boolean isValid() {
            if (request != null) {
                synchronized(WatsonManager.this) {
                    return WatsonManager.this.mRequestMap.containsKey(request);
                }
            }
            return false;
        }

        /**
         * Uses this request's own period instead of the merged one, e.g. period 3000 with the last
         * refresh 2000 ms ago means no refresh. No refresh happens if MIN_PERIOD has since been
         * raised above the request's period.
         */
        private void doRefreshIfNeed() {
            boolean isRefresh = false;
            if (request != null) {
                StatConfig config = request.getConfig();
                if (config != null && config.getPeriod() >= MIN_PERIOD) {
                    long now = SystemClock.elapsedRealtime();
                    long offset = (mLastStatTime == -1) ? mStartTime : mLastStatTime;
                    long duration = now - offset;
                    isRefresh = mLastStatTime == -1 ||
                            duration > config.getPeriod();
                }
            }
            if (isRefresh) {
                refreshStatResult();
            }
        }
    }

    /**
     * Negative values are ignored. Requests already registered stay, but later listen, scheduling
     * and lazy-refresh checks use the new minimum.
     */
    public static void setMinPeriod(int period) {
        if (period >= 0) {
            MIN_PERIOD = period;
            Log.i(TAG, "setMinPeriod" + period);
        }
    }
}
