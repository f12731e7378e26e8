/*
 * Wraps ExperimentManager so the app can read typed experiment values from the registry, record
 * exposure and forward refreshed data to listeners. init stores the callbacks and Gson, wires the
 * settings, serialization, exposure and network adapters into ExperimentManager, then marks the
 * service available; every reader returns null or does nothing before that. Two static gates share
 * state with the adapters. The initial gate records SDK and device-identity readiness and makes
 * NetImpl defer requests until an identity exists. The remote gate counts successful network
 * responses, and the change listener forwards only callbacks that have a matching credit.
 */
package com.elroren.plugin;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.Nullable;

import com.bytedance.dataplatform.ExperimentManager;
import com.bytedance.dataplatform.IExperimentListener;
import com.bytedance.dataplatform.IExposureService;
import com.bytedance.dataplatform.INetService;
import com.bytedance.dataplatform.ISerializationService;
import com.bytedance.dataplatform.ISettings;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public final class LibraExperimentService {

    private static final String TAG = "LibraExperimentService";

    private static final String SP_NAME = "coze_libra_experiment";

    private static final String HOST = "https://abtest.example/common";
    /**
     * Its flags outlive a failed init, so a later init call still sees identity readiness that was
     * already recorded.
     */
    private static final LibraInitialRefreshGate sInitialRefreshGate = new LibraInitialRefreshGate();
    /**
     * NetImpl adds credits here and the change listener registered in initInternal spends them.
     */
    private static final LibraRemoteRefreshGate sRemoteRefreshGate = new LibraRemoteRefreshGate();

    /**
     * Set only after initInternal returns without throwing; a failed init leaves it false, so init
     * can run again.
     */
    private static volatile boolean sInitialized = false;
    /**
     * Assigned in init before initInternal hands SerializationImpl to ExperimentManager, so that
     * adapter never sees it unset once registered.
     */
    private static Gson sGson;
    private static DeviceIdentityProvider sDeviceIdentityProvider;
    private static NetCommonParams sNetCommonParams;
    private static ExposureSink sExposureSink;
    /**
     * Copy-on-write, so dispatch can iterate while other threads add or remove listeners.
     */
    private static final Set<ExperimentRefreshListener> sRefreshListeners = new CopyOnWriteArraySet<>();

    /**
     * Keys already exposed for the current user; updateUserId clears it so each key can be exposed
     * again.
     */
    private static final Set<String> sExposedKeys = ConcurrentHashMap.newKeySet();

    public interface DeviceIdentityProvider {
        @Nullable
        String getDeviceId();
    }

    public interface NetCommonParams {
        String appendParams(String url);
    }

    public interface ExposureSink {
        void expose(String vids);
    }

    public interface ExperimentRefreshListener {
        void onExperimentRefreshed(JSONObject data);
    }

    public static boolean isAvailable() {
        return sInitialized;
    }

    public static synchronized void init(
            Context context,
            boolean initialize,
            boolean deviceIdentityReady,
            DeviceIdentityProvider deviceIdentityProvider,
            NetCommonParams netCommonParams,
            ExposureSink exposureSink) {

        if (sInitialized) {
            return;
        }

        if (!initialize) {
            return;
        }

        // The gate's result is ignored here: it cannot release until onLibraInitialized runs below
        // in this same call.
        if (deviceIdentityReady) {
            sInitialRefreshGate.onDeviceIdentityAvailable();
        }
        sDeviceIdentityProvider = deviceIdentityProvider;
        sNetCommonParams = netCommonParams;
        sExposureSink = exposureSink;
        sGson = new Gson();

        try {
            Context appContext = context.getApplicationContext();
            Application app;
            if (appContext instanceof Application) {
                app = (Application) appContext;
            } else {
                throw new IllegalArgumentException("Libra requires an Application context");
            }

            initInternal(app);
            sInitialized = true;
            // True only on the first call that sees both the SDK and the identity ready. If the
            // identity comes later, onDeviceIdentityAvailable makes this call instead.
            if (sInitialRefreshGate.onLibraInitialized()) {
                refreshAfterDeviceIdentity();
            }

        } catch (Throwable t) {
            Log.e(TAG, "Libra init failed", t);
        }
    }

    /**
     * The change listener is registered before ExperimentManager.init, so it is in place for any
     * callback from that point on.
     */
    private static void initInternal(Application application) {
        ExperimentManager.setExperimentListener(new IExperimentListener() {
            @Override
            public void onLibraExperimentChanged(JSONObject json) {
                // Only forward changes backed by a successful network response; cache loads are ignored.
                if (getRemoteRefreshGate().consumeSuccessfulRemoteResponse()) {
                    dispatchExperimentRefresh(json);
                    return;
                }
                Log.i(TAG, "event=libra_refresh_callback platform=android outcome=ignored source=local_cache");
            }
        });

        // Each adapter reads static state that init has already set: SettingsImpl its own
        // preferences file, SerializationImpl sGson, ExposureImpl sExposureSink, and NetImpl
        // sNetCommonParams plus the initial gate.
        ExperimentManager.init(
                application,
                HOST,
                false,
                new SettingsImpl(application),
                new SerializationImpl(),
                new ExposureImpl(),
                new NetImpl());

        ExperimentManager.libraFirst(true);
    }

    /**
     * Can be called before init; the identity flag is stored and init performs the release later.
     * After init, refreshAfterDeviceIdentity runs on every call once the release has happened, not
     * only on the first.
     */
    public static synchronized void onDeviceIdentityAvailable() {
        sInitialRefreshGate.onDeviceIdentityAvailable();
        if (sInitialized && sInitialRefreshGate.isInitialRefreshReleased()) {
            refreshAfterDeviceIdentity();
        }
    }

    public static boolean isInitialRefreshStarted() {
        return sInitialRefreshGate.isInitialRefreshReleased();
    }

    /**
     * Builds identity parameters from the provider's current device id and passes them to
     * ExperimentManager.addExtraParameter. An empty map logs a deferral and adds nothing. Errors
     * are logged, never thrown.
     */
    private static void refreshAfterDeviceIdentity() {
        try {
            DeviceIdentityProvider provider = sDeviceIdentityProvider;
            String deviceId = provider == null ? null : provider.getDeviceId();
            Map<String, String> params = LibraDeviceIdentityParameters.create(deviceId);
            if (params.isEmpty()) {
                Log.w(TAG, "event=libra_initial_refresh platform=android outcome=deferred reason=device_identity_unavailable_at_request");
                return;
            }
            ExperimentManager.addExtraParameter(params);
            Log.i(TAG, "event=libra_initial_refresh platform=android outcome=started trigger=device_identity_ready");
        } catch (Throwable t) {
            Log.e(TAG, "event=libra_initial_refresh platform=android outcome=error error_kind=sdk_refresh", t);
        }
    }

    public static void addExperimentRefreshListener(ExperimentRefreshListener listener) {
        if (listener != null) {
            sRefreshListeners.add(listener);
        }
    }

    public static void removeExperimentRefreshListener(ExperimentRefreshListener listener) {
        if (listener != null) {
            sRefreshListeners.remove(listener);
        }
    }

    /**
     * A throw from one listener is logged and the remaining listeners still run.
     */
    public static void dispatchExperimentRefresh(JSONObject data) {
        for (ExperimentRefreshListener listener : sRefreshListeners) {
            try {
                listener.onExperimentRefreshed(data);
            } catch (Throwable t) {
                Log.e(TAG, "event=libra_refresh_listener outcome=error", t);
            }
        }
    }

    /**
     * Returns null in three cases: before init, for an unregistered key, or when the SDK call
     * throws. Otherwise the registered type picks the class and default; app_webview_fps_level is
     * INT with default 0, so the call asks for an Integer defaulting to 0.
     */
    @Nullable
    public static Object getValue(String key, boolean needExposure) {
        if (!sInitialized) {
            return null;
        }

        LibraExperimentRegistry.Definition definition = LibraExperimentRegistry.get(key);
        if (definition == null) {
            return null;
        }

        try {
            switch (definition.type) {
                case BOOL:
                    return ExperimentManager.getExperimentValue(
                            key,
                            Boolean.class,
                            (Boolean) definition.defaultValue,
                            false,
                            needExposure);
                case INT:
                    return ExperimentManager.getExperimentValue(
                            key,
                            Integer.class,
                            (Integer) definition.defaultValue,
                            false,
                            needExposure);
                case STRING:
                    return ExperimentManager.getExperimentValue(
                            key,
                            String.class,
                            (String) definition.defaultValue,
                            false,
                            needExposure);
                default:
                    return null;
            }
        } catch (Throwable t) {
            Log.w(TAG, "getValue failed: " + key, t);
            return null;
        }
    }

    /**
     * String.valueOf turns BOOL true into "true" and INT 0 into "0"; null stays null rather than
     * becoming "null".
     */
    @Nullable
    public static String getStringValue(String key, boolean needExposure) {
        Object value = getValue(key, needExposure);
        return value == null ? null : String.valueOf(value);
    }

    /**
     * Set.add returns false for a key already present, so each key is read with exposure at most
     * once per user. The key is marked before the read, so a failed read is not repeated until
     * updateUserId clears the set.
     */
    public static void exposeOnce(String key) {
        if (!sInitialized) {
            return;
        }
        if (LibraExperimentRegistry.get(key) == null) {
            return;
        }
        if (sExposedKeys.add(key)) {
            getValue(key, true);
        }
    }

    /**
     * Gathers exposure info for every registered key in registry order and drops null, empty and
     * duplicate values. The rest is joined with commas, so infos "a", "b", "a" give "a,b". Returns
     * null, not "", when nothing is found or on error.
     */
    @Nullable
    public static String exposureVIDs() {
        if (!sInitialized) {
            return null;
        }
        try {
            Set<String> groups = new LinkedHashSet<>();
            for (LibraExperimentRegistry.Definition definition : LibraExperimentRegistry.all()) {
                String vid = ExperimentManager.getExposureInfo(definition.key);
                if (vid != null && !vid.isEmpty()) {
                    groups.add(vid);
                }
            }
            return groups.isEmpty() ? null : join(groups);
        } catch (Throwable t) {
            Log.w(TAG, "exposureVIDs failed", t);
            return null;
        }
    }

    /**
     * Refresh is skipped while no device identity is known; NetImpl would return null for that
     * request anyway. If updateUserId or refresh throws, the exposed-key set is not cleared.
     */
    public static void updateUserId(@Nullable String userId) {
        if (!sInitialized) {
            return;
        }
        try {
            ExperimentManager.updateUserId(userId);
            if (sInitialRefreshGate.isDeviceIdentityAvailable()) {
                ExperimentManager.refresh();
            }
            sExposedKeys.clear();
        } catch (Throwable t) {
            Log.w(TAG, "updateUserId failed", t);
        }
    }

    private static String join(Set<String> groups) {
        StringBuilder sb = new StringBuilder();
        for (String value : groups) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(value);
        }
        return sb.toString();
    }

    private LibraExperimentService() {
    }

    public static final class SettingsImpl implements ISettings {
        private final SharedPreferences sp;

        public SettingsImpl(Context ctx) {
            // Private preferences file named SP_NAME; LibraSettingsValueReader returns the default
            // for keys absent from it.
            sp = ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }

        @Override
        public <T> T getValue(String key, Type type, T defValue) {
            return LibraSettingsValueReader.getValue(sp, key, type, defValue);
        }
    }

    public static final class SerializationImpl implements ISerializationService {
        @Override
        public <T> T parseObject(String json, Type type) {
            return getGson().fromJson(json, type);
        }

        @Override
        public String object2Json(Object object) {
            return getGson().toJson(object);
        }

        private SerializationImpl() {}
    }

    public static final class ExposureImpl implements IExposureService {
        @Override
        public void expose(String info) {
            // Exposure info is dropped without error when no sink was given or info is null.
            if (getExposureSink() != null && info != null) {
                getExposureSink().expose(info);
            }
        }

        private ExposureImpl() {}
    }

    public static final class NetImpl implements INetService {
        /**
         * Returns null both when the request is deferred for a missing identity and on any
         * failure, so a null result alone does not tell the two apart.
         */
        @Override
        public String request(String url) {
            HttpURLConnection conn = null;
            try {
                // No network request until a device identity is known.
                if (!getInitialRefreshGate().isDeviceIdentityAvailable()) {
                    Log.i(TAG, "event=libra_network_request platform=android outcome=deferred reason=device_identity_missing");
                    return null;
                }
                // Common parameters are appended only when init received a provider.
                if (getNetCommonParams() != null) {
                    url = getNetCommonParams().appendParams(url);
                }
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("GET");
                // Connecting and each read are limited to 10,000 ms. A timeout throws, is logged
                // below, and gives null.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);

                StringBuilder sb = new StringBuilder();
                // readLine drops line breaks, so a multi-line body is joined without them. A
                // non-2xx status makes getInputStream throw, which ends in the catch with a null
                // result.
                try (BufferedReader br = new BufferedReader(
                        new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                }
                String response = sb.toString();
                // The credit is counted before the body is returned to ExperimentManager, so it
                // already exists when the change listener checks the gate. A body that fails the
                // check is still returned, but earns no credit.
                if (isSuccessfulExperimentResponse(response)) {
                    getRemoteRefreshGate().onSuccessfulRemoteResponse();
                }
                return response;

            } catch (Throwable t) {
                Log.w(TAG, "Libra net failed", t);
                return null;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        /**
         * A missing code reads as -1 and fails. {"code":0,"data":{}} passes,
         * {"code":0,"data":null} fails because optJSONObject returns null, and text that does not
         * parse returns false.
         */
        private boolean isSuccessfulExperimentResponse(String response) {
            try {
                JSONObject body = new JSONObject(response);
                return body.optInt("code", -1) == 0 && body.optJSONObject("data") != null;
            } catch (Throwable ignored) {
                return false;
            }
        }

        private NetImpl() {}
    }

    /**
     * The nested adapters read shared state through these accessors at call time, not at
     * construction.
     */
    public static NetCommonParams getNetCommonParams() { return sNetCommonParams; }

    public static ExposureSink getExposureSink() { return sExposureSink; }

    public static Gson getGson() { return sGson; }

    public static LibraInitialRefreshGate getInitialRefreshGate() { return sInitialRefreshGate; }

    public static LibraRemoteRefreshGate getRemoteRefreshGate() { return sRemoteRefreshGate; }
}
