/*
 * Keeps a table of request-delay rules, one per app start state, parsed from server config, and
 * serves the active rule to SsHttpCall as its throttle control. A config update rebuilds the table
 * with parseDelayConfig and then reapplies the rule for the state TTAppStateManager currently
 * reports. setAppDelayState copies one table entry into the active fields: either a black list of
 * prefixes with their own delays, or a white list with one shared delay. getDelayTimeByApp is then
 * asked per request path and records each positive delay. Entering ColdStart with delay on
 * schedules a switch back to Default after the rule's disable time.
 */
package com.bytedance.ttnet.config;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.frameworks.baselib.network.asynctask.NetworkAsyncTask;
import com.bytedance.frameworks.baselib.network.asynctask.NetworkAsyncTaskManager;
import com.bytedance.frameworks.baselib.network.asynctask.NetworkAsyncTaskType;
import com.bytedance.frameworks.baselib.network.http.cronet.TTAppStateManager;
import com.bytedance.frameworks.baselib.network.http.cronet.TTAppStateManager.AppStartState;
import com.bytedance.frameworks.baselib.network.http.ok3.impl.urldispatcher.URLDispatcher;
import com.bytedance.retrofit2.SsHttpCall;
import com.bytedance.ttnet.AbsOptionalTTNetDepend;
import com.bytedance.ttnet.ITTNetDepend;
import com.bytedance.ttnet.TTNetInit;
import com.bytedance.ttnet.retrofit.RequestDelayHelper;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class TTStateConfig implements SsHttpCall.IHttpCallThrottleControl {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile TTStateConfig mInstance;
    private final Context mContext;

    /**
     * Rebuilt on each config update and read by setAppDelayState; a state with no entry means
     * delay off.
     */
    private final Map<AppStartState, StateConfig> mStateConfigMap = new ConcurrentHashMap<>();

    /**
     * The active rule. It is written only by setAppDelayConfig under the lock and read without the
     * lock by getDelayTimeByApp and isAppDelayHandleEnable.
     */
    private boolean mAppDelayEnable = false;
    private boolean mUseBlackList = false;
    /**
     * Milliseconds the ColdStart rule stays active before the scheduled reset to Default.
     */
    private int mAppDelayDisableTime = 1000;
    private int mAppDelayWhiteListDelayTime = 100;
    // 注意：黑名单为空时，默认为白名单模式.
    private Set<String> mAppDelayWhiteList = new CopyOnWriteArraySet<>();
    /**
     * The list fields get new collections on reset rather than being cleared, because they may
     * share a StateConfig's collection by reference and clearing would empty the stored table
     * entry.
     */
    private Map<String, Integer> mAppDelayBlackList = new ConcurrentHashMap<>();

    /**
     * The map keeps the last delay per path and is emptied on every rule switch. The count counts
     * every delayed call, repeats included, and is reset only by resetPathDelayCount.
     */
    private final Map<String, Integer> mPathDelayMap = new ConcurrentHashMap<>();
    private final AtomicInteger mPathDelayCount = new AtomicInteger(0);

    private TTStateConfig(Context context) {
        // Application context, so the singleton holds no shorter-lived context.
        mContext = context.getApplicationContext();
    }

    /**
     * The context is used only by the first call; later calls return the existing instance and
     * ignore the argument.
     */
    public static TTStateConfig getInstance(Context context) {
        if (mInstance == null) {
            synchronized (TTStateConfig.class) {
                if (mInstance == null) {
                    mInstance = new TTStateConfig(context);
                    // Registered inside the lock, so SsHttpCall is given this single instance
                    // exactly once.
                    SsHttpCall.setThrottleControl(mInstance);
                }
            }
        }
        return mInstance;
    }

    /**
     * Uses the refine flag when the depend is an AbsOptionalTTNetDepend; any other depend,
     * including null, counts as enabled.
     */
    private boolean isNewStrategyEnable() {
        ITTNetDepend melveRenDepend = TTNetInit.getMelveRenDepend();
        if (melveRenDepend instanceof AbsOptionalTTNetDepend) {
            return ((AbsOptionalTTNetDepend) melveRenDepend).getRefineAppDelayEnable();
        }
        // default enable.
        return true;
    }

    /**
     * When the strategy is off, both the table and the active rule keep their previous values.
     * Reapplying the current state makes new rules take effect at once rather than at the next
     * state change.
     */
    public void onServerConfigChangedFromTNCHandler(JSONObject hostChanged) {
        if (!isNewStrategyEnable()) {
            return;
        }
        parseDelayConfig(hostChanged);
        setAppDelayState(TTAppStateManager.getAppDelayState());
    }

    private void parseDelayConfig(JSONObject hostChanged) {
        JSONArray delayConfigArray = hostChanged.optJSONArray("tt_req_delay_config");
        // A missing array empties the table, so every state then maps to null and
        // setAppDelayConfig turns delay off.
        if (delayConfigArray == null) {
            // 清空本地缓存
            mStateConfigMap.clear();
            return;
        }
        // Cleared before refilling so that states dropped from the new config keep no old rules.
        mStateConfigMap.clear();
        for (int i = 0; i < delayConfigArray.length(); i++) {
            StateConfig stateConfig = new StateConfig();
            JSONObject item = delayConfigArray.optJSONObject(i);
            if (item != null) {
                // A missing state gives -2, and any value outside -1..3 skips the item. For
                // example, 2 maps to WarmStart and 5 is ignored.
                int stateInt = item.optInt("state", -2);
                AppStartState state;
                if ((stateInt == -1)) {
                    state = AppStartState.NormalStart;
                } else if (stateInt == 0) {
                    state = AppStartState.ColdStart;
                } else if (stateInt == 1) {
                    state = AppStartState.HotStart;
                } else if (stateInt == 2) {
                    state = AppStartState.WarmStart;
                } else if (stateInt == 3) {
                    state = AppStartState.WeakNet;
                } else {
                    continue;
                }
                // bl_with_delay_ms wins over wl in the same item. An item with neither is still
                // stored with empty lists, which setAppDelayConfig treats as delay off.
                if (!item.isNull("bl_with_delay_ms")) {
                    stateConfig.mDelayEnable = true;
                    stateConfig.mIsBlackList = true;
                    JSONObject blackListObj = item.optJSONObject("bl_with_delay_ms");
                    Iterator<String> keys = blackListObj.keys();
                    while (keys.hasNext()) {
                        String host = keys.next();
                        // A non-numeric value gives 0, and a 0 delay leaves the path undelayed in
                        // getDelayTimeByApp.
                        stateConfig.mBlackList.put(host, blackListObj.optInt(host));
                    }
                    stateConfig.mBlackListDisableTimeMs = item.optInt("bl_disable_time_ms", 1000);
                } else if (!item.isNull("wl")) {
                    stateConfig.mDelayEnable = true;
                    stateConfig.mIsBlackList = false;
                    JSONArray whiteListArr = item.optJSONArray("wl");
                    if (whiteListArr != null) {
                        for (int j = 0; j < whiteListArr.length(); j++) {
                            stateConfig.mWhiteList.add((String) whiteListArr.opt(j));
                        }
                    }
                    // These defaults match the values setAppDelayConfig resets the active fields
                    // to.
                    stateConfig.mWhiteListDelayTimeMs = item.optInt("delay_time_ms", 100);
                    stateConfig.mWhiteListDisableTimeMs = item.optInt("wl_disable_time_ms", 1000);

                }
                // If two items carry the same state, the later one replaces the earlier.
                mStateConfigMap.put(state, stateConfig);
            }
        }
    }

    /**
     * Synchronized so that concurrent state switches cannot interleave their writes. Everything is
     * reset to defaults first, then a non-empty white list is checked before the black list; a
     * config whose lists are both empty leaves delay off.
     */
    private synchronized void setAppDelayConfig(StateConfig appConfig) {
        mUseBlackList = false;
        mAppDelayBlackList = new ConcurrentHashMap<>();
        mAppDelayWhiteListDelayTime = 100;
        mAppDelayWhiteList = new CopyOnWriteArraySet<>();
        mAppDelayDisableTime = 1000;
        mPathDelayMap.clear();
        if (appConfig == null) {
            mAppDelayEnable = false;
        } else {
            if (!appConfig.mWhiteList.isEmpty()) {
                // 启动白名单机制
                mAppDelayEnable = true;
                mAppDelayWhiteListDelayTime = appConfig.mWhiteListDelayTimeMs;
                mAppDelayWhiteList = appConfig.mWhiteList;
                mAppDelayDisableTime = appConfig.mWhiteListDisableTimeMs;
            } else if (!appConfig.mBlackList.isEmpty()) {
                // 启动黑名单机制
                mAppDelayEnable = true;
                mUseBlackList = true;
                mAppDelayBlackList = appConfig.mBlackList;
                mAppDelayDisableTime = appConfig.mBlackListDisableTimeMs;
            }
        }
    }


    @Override
    public int getDelayTimeByApp(String path) {
        int res = 0;
        if (mUseBlackList && mAppDelayBlackList != null) {
            Iterator<String> iterator = mAppDelayBlackList.keySet().iterator();
            while (iterator.hasNext()) {
                String blacklistItem = iterator.next();
                if (TextUtils.isEmpty(blacklistItem)) {
                    continue;
                }
                if (path.startsWith(blacklistItem)) {
                    Integer i = mAppDelayBlackList.get(blacklistItem);
                    if (i != null) {
                        res = i;
                    }
                    break;
                }
            }
        } else if (!mUseBlackList && RequestDelayHelper.isInDelayAPIList(path, mAppDelayWhiteList)) {
            res = mAppDelayWhiteListDelayTime;
        }
        // Only positive delays are recorded, so a matched entry of 0 leaves the statistics
        // untouched.
        if (res > 0) {
            mPathDelayCount.incrementAndGet();
            mPathDelayMap.put(path, res);
        }
        return res;
    }

    @Override
    public boolean isDispatchDelayEnabled() {
        // Dispatch delay comes from URLDispatcher and is independent of the app-state tables here.
        return URLDispatcher.inst().isDispatchDelayEnabled();
    }

    @Override
    public int getDispatchDelayTime(String path, String host) {
        return URLDispatcher.inst().getDelayResult(path, host);
    }

    @Override
    public boolean isAppDelayHandleEnable() {
        // True only while the applied StateConfig had a non-empty white or black list.
        return mAppDelayEnable;
    }

    public int getPathDelayCount() {
        return mPathDelayCount.get();
    }

    public void resetPathDelayCount() {
        mPathDelayCount.set(0);
    }

    public Map<String, Integer> getPathDelayMap() {
        return mPathDelayMap;
    }

    /**
     * The rule is applied before TTAppStateManager records the state, so the rule for the new
     * state is in place by the time the state is stored.
     */
    public void setAppDelayState(AppStartState state) {
        StateConfig appConfig = mStateConfigMap.get(state);
        setAppDelayConfig(appConfig);
        TTAppStateManager.setAppDelayState(state);
        // 如果刚进入冷启动，且打开了appDelay。 重置appDelayState倒计时
        if (state == AppStartState.ColdStart && mAppDelayEnable) {
            // After mAppDelayDisableTime ms, the task applies whatever rule Default maps to; with
            // no entry, delay turns off. Each entry into ColdStart posts its own task.
            NetworkAsyncTaskManager.inst(NetworkAsyncTaskType.NETWORK).postTask(new NetworkAsyncTask(mAppDelayDisableTime, 0L) {
                @Override
                public void run() {
                    setAppDelayState(AppStartState.Default);
                }
            });
        }
    }


    /**
     * One parsed config item. The parser sets mDelayEnable and mIsBlackList, but setAppDelayConfig
     * picks the mode from which list is non-empty.
     */
    private static class StateConfig {
        // 是否开启延迟
        boolean mDelayEnable = false;
        // 是否黑名单模式
        boolean mIsBlackList = true;
        // 黑名单url
        Map<String, Integer> mBlackList = new ConcurrentHashMap<>();
        // 白名单url
        Set<String> mWhiteList = new CopyOnWriteArraySet<>();
        // 当前状态持续多久
        int mBlackListDisableTimeMs = 1000;
        // 白名单APi的延迟， 白名单以外的api延迟时间仍为0
        int mWhiteListDelayTimeMs = 100;
        // 白名单模式下，当前状态持续多久
        int mWhiteListDisableTimeMs = 1000;
    }

}
