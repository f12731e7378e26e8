// Stand-in for the legacy log SDK's core (com.ss.android.common.applog.AppLog): its log-recovery switch, which
// turns the disaster-recovery frequency limit on and off; the app id, user unique id and event filters it hands to
// the tree's legacy event classes, its date format, and the session hook types. Nothing here registers a user or a
// filter, so the defaults stand: no user id, no filters, no priority channel, no header hook, no encrypted send.
package com.ss.android.common.applog;

import com.bytedance.applog.priority.PriorityWrapper;
import com.service.middleware.applog.IHeaderCustomTimelyCallback;
import com.ss.android.common.applog.filter.AbstractEventFilter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class AppLog {
    private static volatile boolean logRecoverySwitch;
    /** The login state the log server last answered with. */
    public static volatile int sUserIsLoginFromResp;
    public static volatile int sUserIsAuthFromResp;
    public static volatile int sUserTypeFromResp;
    public static volatile long sUidFromResp;
    private static volatile boolean sCorruptionHeader;
    private static volatile boolean sLogEncryptSwitch;
    private static volatile Object sLogCompressor;
    private static volatile IHeaderCustomTimelyCallback sHeaderCustomTimelyCallback;
    private static volatile int sAppId;
    private static volatile String sUserUniqueId;
    private static volatile boolean sEnableEventUserId;
    private static volatile PriorityWrapper sPriorityWrapper;
    private static volatile AbstractEventFilter sEventFilter;
    private static volatile AbstractEventFilter sEventFilterFromClient;

    public interface ILogSessionHook {
        void onLogSessionStart(long aid);

        void onLogSessionTerminate(long aid, String sessionId, JSONObject jsonObject);

        void onLogSessionBatchEvent(long aid, String sessionId, JSONObject jsonObject);
    }

    public interface ILogSessionHookCollector {
        List<ILogSessionHook> collectorSessionHook();
    }

    public static int getAppId() {
        return sAppId;
    }

    public static String getUserUniqueId() {
        return sUserUniqueId;
    }

    public static boolean getEnableEventUserId() {
        return sEnableEventUserId;
    }

    public static PriorityWrapper getPriorityWrapper() {
        return sPriorityWrapper;
    }

    public static AbstractEventFilter getEventFilter() {
        return sEventFilter;
    }

    public static AbstractEventFilter getEventFilterFromClient() {
        return sEventFilterFromClient;
    }

    public static String formatDate(long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(timestamp));
    }

    public static boolean getLogRecoverySwitch() {
        return logRecoverySwitch;
    }

    public static void setLogRecoverySwitch(boolean on) {
        logRecoverySwitch = on;
    }

    /** Whether the next report header says the event database was found corrupt. */
    public static void setCorruptionHeader(boolean corrupt) {
        sCorruptionHeader = corrupt;
    }

    /** Off here: the SDK's encrypted send is not available. */
    public static boolean getLogEncryptSwitch() {
        return sLogEncryptSwitch;
    }

    public static Object getLogCompressor() {
        return sLogCompressor;
    }

    public static IHeaderCustomTimelyCallback getIHeaderCustomTimelyCallback() {
        return sHeaderCustomTimelyCallback;
    }
}
