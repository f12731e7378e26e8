/*
 * Builds the metadata attached to priority events by delegating to the bound AppLog instance and
 * helper utilities: a new monitor id, a stained value for a monitor id, the next event index, the
 * network type code, the current user and the AB SDK version. The user is rebuilt on each call,
 * and abSdkVersion depends on that result.
 */
package com.bytedance.applog.priority;

import android.util.Pair;

import com.bytedance.applog.AppLogInstance;
import com.bytedance.applog.IBDAccountCallback;
import com.bytedance.applog.engine.Session;
import com.bytedance.applog.monitor.MonitorUtils;
import com.bytedance.applog.monitor.v3.MonitorV3Utils;
import com.bytedance.common.utility.NetworkUtils;

import org.jetbrains.annotations.Nullable;

public class PriorityEventMetaFactoryImpl implements PriorityEventMetaFactory {

    private final AppLogInstance appLogInstance;

    public PriorityEventMetaFactoryImpl(AppLogInstance appLogInstance) {
        this.appLogInstance = appLogInstance;
    }

    @Override
    public long eventId() {
        return MonitorV3Utils.getNewMonitorId();
    }

    @Override
    public int sentryStainedValue(@Nullable String monitorId) {
        return MonitorUtils.getStainedValue(appLogInstance.getMonitorHelper(), monitorId);
    }

    @Override
    public long eventIndex() {
        return appLogInstance.getNextEventIndex();
    }

    @Override
    public int nt() {
        return NetworkUtils.getNetworkTypeFast(appLogInstance.getContext()).getValue();
    }

    @Nullable
    @Override
    public PriorityUser user() {
        // userId starts from the instance's value, and the other four fields stay 0 unless the
        // account callback branch below sets them.
        long userId = appLogInstance.getUserIdLong();
        long userUid = 0;
        int userIsLogin = 0;
        int userIsAuth = 0;
        int userUidType = 0;

        IBDAccountCallback bdAccountCallback = appLogInstance.getBDAccountCallback();
        final Session session = appLogInstance.getSession();
        // The session's response values are only consulted when an account callback is present
        if (bdAccountCallback != null) {
            Pair<Integer, Long> idPair = bdAccountCallback.getOdinUserInfo();
            // A positive id wins. For example, a pair (3, 42) gives userId and userUid 42, uid
            // type 3, and login and auth 1. Otherwise session fields are used only when a session
            // exists and reports not-login, and userId keeps the instance value.
            if (idPair.second > 0) {
                userId = idPair.second;
                userUid = idPair.second;
                userUidType = idPair.first;
                userIsLogin = 1;
                userIsAuth = 1;
            } else if (session != null && session.isNotLoginFromResponse()) {
                userUid = session.sUidFromResp;
                userUidType = session.sUserTypeFromResp;
                userIsLogin = session.sUserIsLoginFromResp;
                userIsAuth = session.sUserIsAuthFromResp;
            }
        }

        return new PriorityUser(appLogInstance.getUserUniqueID(), userId, userIsLogin, userIsAuth, userUidType, userUid);
    }

    @Nullable
    @Override
    public String abSdkVersion() {
        PriorityUser priorityUser = user();
        // user() is rebuilt here, so the account callback is queried again. A user id of zero or
        // below yields null instead of a version.
        if (priorityUser != null && priorityUser.getUserId() > 0) {
            return appLogInstance.getAbSdkVersion(String.valueOf(priorityUser.getUserId()));
        } else {
            return null;
        }
    }
}
