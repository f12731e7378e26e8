/*
 * Supplies the per-event metadata a priority event is stamped with: the AB SDK version and network
 * type from the AppLog API, a monitor event id, a stained value per event name, a running event
 * index, and a user record. The event index comes from an AtomicLong handed in by the caller, so
 * every factory sharing that counter draws from one sequence. The user record is built from the
 * account callback when one is given, and otherwise from the AppLog API's user id string.
 */
package com.ss.android.common.applog.priority;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.applog.IBDAccountCallback;
import com.bytedance.applog.monitor.v3.MonitorV3Utils;
import com.bytedance.applog.priority.PriorityEventMetaFactory;
import com.bytedance.applog.priority.PriorityUser;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.AppLogNewMonitor;
import com.ss.android.common.applog.IAppLogApi;
import com.ss.android.common.util.TLog;

import java.util.concurrent.atomic.AtomicLong;

public class PriorityEventMetaFactoryImpl implements PriorityEventMetaFactory {

    private final AtomicLong mGlobalEventIndexMatrix;
    private final IAppLogApi mAppLogApi;
    private final IBDAccountCallback mBDAccountCallback;

    public PriorityEventMetaFactoryImpl(AtomicLong globalEventIndexMatrix, IAppLogApi appLogApi, IBDAccountCallback bdAccountCallback) {
        mGlobalEventIndexMatrix = globalEventIndexMatrix;
        mAppLogApi = appLogApi;
        mBDAccountCallback = bdAccountCallback;
    }

    @Nullable
    @Override
    public String abSdkVersion() {
        return mAppLogApi.getAbSDKVersion();
    }

    @Override
    public long eventId() {
        return MonitorV3Utils.getNewMonitorId();
    }

    @Override
    public int sentryStainedValue(@NonNull String eventName) {
        return AppLogNewMonitor.getStainedValue(eventName);
    }

    @Override
    public long eventIndex() {
        // getAndIncrement returns the value before the increment, e.g. a counter at 5 yields 5 and
        // leaves 6, so concurrent callers each get a distinct index.
        return mGlobalEventIndexMatrix.getAndIncrement();
    }

    @Override
    public int nt() {
        return mAppLogApi.getNetworkType();
    }

    @Override
    public @Nullable
    PriorityUser user() {

        // Every field starts at zero, so any branch that sets nothing yields an anonymous user
        // with uid 0.
        int isLogin = 0;
        long uid = 0;
        int isAuth = 0;
        int userType = 0;
        long businessUId = 0;

        if (mBDAccountCallback != null) {
            Pair<Integer, Long> odinUserInfo = mBDAccountCallback.getOdinUserInfo();
            // A positive id means logged in; it fills both uid and businessUId, e.g. pair (2, 123)
            // gives isLogin 1, uid 123, userType 2, businessUId 123.
            if (odinUserInfo.second > 0) {
                isLogin = 1;
                uid = odinUserInfo.second;
                isAuth = 1;
                userType = odinUserInfo.first;
                businessUId = odinUserInfo.second;
            } else if (AppLog.sUserIsLoginFromResp == 0) {
                // Fall back to the user state reported by the server response
                isLogin = AppLog.sUserIsLoginFromResp;
                // isLogin keeps the 0 it was just copied from and uid stays 0; only the auth flag,
                // user type and business id come from the response.
                isAuth = AppLog.sUserIsAuthFromResp;
                userType = AppLog.sUserTypeFromResp;
                businessUId = AppLog.sUidFromResp;
            }
        } else {
            // Without an account callback only uid is derived; the login, auth and type fields
            // stay 0.
            String userId = mAppLogApi.getUserId();
            if (!TextUtils.isEmpty(userId)) {
                try {
                    // A non-numeric id is logged and leaves uid at 0 instead of failing the event.
                    uid = Long.parseLong(userId.trim());
                } catch (Throwable throwable) {
                    TLog.e("PriorityEventMetaFactoryImpl parse userId error", throwable);
                }
            }
        }

        return new PriorityUser(mAppLogApi.getUserUniqueId(), uid, isLogin, isAuth, userType, businessUId);
    }

}
