/*
 * Takes repeated common params out of event params before storage and puts them back before
 * packing, through one lazily created ParamsExtractManager. createCommonParams returns an id built
 * from seedCpId and a counter at once, while the manager stores the params later on the handler's
 * looper thread. The plugin registered in the constructor clears common params before database
 * insertion, fills them for params that carry KEY_CP_IDS before packing, and after packing asks
 * the manager to clear history data for the current session.
 */
package com.bytedance.applog.extract;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.applog.IAppLogInstance;
import com.bytedance.applog.log.AbsSingleton;
import com.bytedance.applog.log.LoggerImpl;
import com.bytedance.applog.params.extract.ParamsExtractManager;
import com.bytedance.applog.plugin.EventProcessPlugin;
import com.bytedance.applog.store.EventV3;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class ParamsExtractImpl implements ParamsExtractApi {

    /**
     * Counter appended to seedCpId so each id from this instance differs, e.g. seed "s" gives
     * "s_0", then "s_1".
     */
    private final AtomicInteger incrementId = new AtomicInteger(0);
    @NonNull
    private final Handler handler;
    @NonNull
    private final IAppLogInstance instance;
    @NonNull
    private final String seedCpId;

    /**
     * Set only after a clear with a non-empty session id and never reset, so history data is
     * cleared at most once per instance.
     */
    private boolean isClearedHistorySessionData = false;

    public ParamsExtractImpl(@NonNull IAppLogInstance instance, @NonNull Looper looper, @NonNull String seedCpId) {
        this.handler = new Handler(looper);
        this.instance = instance;
        this.seedCpId = seedCpId;
        instance.getPluginManager().registerPlugin(new ParamsExtractPlugin());
    }

    /**
     * Built on first get() from the instance's context; the arguments passed to create are
     * ignored.
     */
    private final AbsSingleton<ParamsExtractManager> extractManagerInstance = new AbsSingleton<ParamsExtractManager>() {
        @Override
        public ParamsExtractManager create(Object... params) {
            return new ParamsExtractManager(instance.getContext(), 128, null);
        }
    };

    public class ParamsExtractPlugin extends EventProcessPlugin {

        private ParamsExtractPlugin() {}

        @Override
        public String processEventV3ParamsBeforeInsertDB(EventV3 event, String v3ParamsString) {
            // Both the per-event flag and the instance-wide switch must be on; if parsing or
            // clearing throws, the error goes to the monitor and the string is returned as
            // received.
            if (event.paramsExtractEnabled && instance.isEventParamsExtractEnabled()) {
                try {
                    final JSONObject result = new JSONObject(v3ParamsString);
                    clearCommonParams(result);
                    v3ParamsString = result.toString();
                    LoggerImpl.global().debug("ParamsExtract clearCommonParams(String) event:" + event);
                } catch (Throwable e) {
                    instance.getMonitorHelper().sendError("params_extract_clear_exception", e);
                }
            }
            return v3ParamsString;
        }

        @Override
        public JSONObject processEventV3ParamsBeforeInsertDB(EventV3 event, JSONObject v3Params) {
            if (event.paramsExtractEnabled && instance.isEventParamsExtractEnabled() && v3Params != null) {
                try {
                    clearCommonParams(v3Params);
                    LoggerImpl.global().debug("ParamsExtract clearCommonParams(JSONObject) event:" + event);
                } catch (Throwable e) {
                    instance.getMonitorHelper().sendError("params_extract_clear_exception", e);
                }
            }
            return v3Params;
        }

        @Override
        public JSONObject processEventV3ParamsBeforePack(EventV3 event, JSONObject params) {
            // Only params carrying KEY_CP_IDS are filled; a failed fill is reported with the event
            // name, but the params are still returned for packing.
            if (instance.isEventParamsExtractEnabled() && params.has(KEY_CP_IDS)) {
                final boolean filledResult = fillCommonParams(params);
                LoggerImpl.global().debug("ParamsExtract fillCommonParams event:" + event + " success: " + filledResult);
                if (!filledResult) {
                    instance.getMonitorHelper().sendError("params_extract_fill_failed", new Throwable(event.getEventName()));
                }
            }
            return params;
        }

        @Override
        public void processAfterSenderPacks() {
            // Runs after every pack; the flag checked inside makes the work happen once.
            ParamsExtractImpl.this.clearHistorySessionData();
        }

        @Override
        public String getName() {
            return "ParamsExtractPlugin";
        }
    }

    @Override
    public String createCommonParams(final JSONObject params) {
        // Null means no id was made, when extraction is off or there is no session yet.
        if (!instance.isEventParamsExtractEnabled()) {
            return null;
        }
        final String sessionId = instance.getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            return null;
        }
        final String cpId = seedCpId + "_" + incrementId.getAndIncrement();
        // Only the storing is deferred; the id is already known, so callers can append it before
        // the task runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                extractManagerInstance.get().createCommonParams(sessionId, params,  cpId);
            }
        });
        return cpId;
    }

    @Override
    public void appendCommonParamsId(JSONObject params, String cpId) {
        if (params == null) {
            return;
        }
        // Unlike createCommonParams, this runs on the caller's thread.
        extractManagerInstance.get().appendCommonParamsId(params, cpId);
    }

    private void clearCommonParams(JSONObject params) {
        if (params == null) {
            return;
        }
        extractManagerInstance.get().clearCommonParams(params);
    }

    private boolean fillCommonParams(JSONObject params) {
        if (params == null) {
            // A null object counts as filled, so no failure is reported for it.
            return true;
        }
        return extractManagerInstance.get().fillCommonParams(params);
    }

    private void clearHistorySessionData() {
        if (isClearedHistorySessionData) {
            return;
        }
        final String sessionId = instance.getSessionId();
        // Without a session id the flag stays false, so the next pack tries again.
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        extractManagerInstance.get().clearHistorySessionData(sessionId);
        isClearedHistorySessionData = true;
    }

}
