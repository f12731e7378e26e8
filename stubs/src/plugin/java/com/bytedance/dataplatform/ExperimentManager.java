// Stand-in for the experiment SDK's ExperimentManager (com.bytedance.dataplatform), written from LibraExperimentService:
// refresh() asks the app's INetService for HOST?user_id=..&<extra parameters>, takes a body {"code":0,"data":{KEY:
// {"val":VALUE,"vid":VARIANT}}} as the current experiments and tells the listener; getExperimentValue answers from
// them (or the default) and reports the variant to the IExposureService when asked to.
package com.bytedance.dataplatform;

import android.content.Context;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONObject;

public final class ExperimentManager {

    private static volatile IExperimentListener listener;
    private static volatile String host;
    private static volatile INetService netService;
    private static volatile IExposureService exposureService;
    private static volatile String userId;
    private static volatile JSONObject experiments = new JSONObject();
    private static final Map<String, String> extraParameters = new LinkedHashMap<>();

    private ExperimentManager() {}

    public static void setExperimentListener(IExperimentListener experimentListener) {
        listener = experimentListener;
    }

    public static void init(Context context, String url, boolean debug, ISettings settings,
                            ISerializationService serialization, IExposureService exposure, INetService net) {
        host = url;
        exposureService = exposure;
        netService = net;
    }

    /** Experiment values are read from the experiment data first (the only source here). */
    public static void libraFirst(boolean first) {}

    /** Adds parameters to every request and refreshes with them. */
    public static void addExtraParameter(Map<String, String> parameters) {
        synchronized (extraParameters) {
            extraParameters.putAll(parameters);
        }
        refresh();
    }

    public static void updateUserId(String id) {
        userId = id;
    }

    /** Fetches the experiments on a background thread; a failed or unreadable answer keeps the current ones. */
    public static void refresh() {
        INetService net = netService;
        if (net == null || host == null) {
            return;
        }
        String url = requestUrl();
        new Thread(() -> {
            String body = net.request(url);
            if (body == null) {
                return;
            }
            try {
                JSONObject json = new JSONObject(body);
                JSONObject data = json.optJSONObject("data");
                if (json.optInt("code", -1) != 0 || data == null) {
                    return;
                }
                experiments = data;
                IExperimentListener current = listener;
                if (current != null) {
                    current.onLibraExperimentChanged(data);
                }
            } catch (Exception ignored) {
                // not experiment data
            }
        }, "experiment-refresh").start();
    }

    private static String requestUrl() {
        StringBuilder url = new StringBuilder(host).append(host.contains("?") ? '&' : '?');
        Map<String, String> parameters = new LinkedHashMap<>();
        if (userId != null) {
            parameters.put("user_id", userId);
        }
        synchronized (extraParameters) {
            parameters.putAll(extraParameters);
        }
        boolean first = true;
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            if (!first) {
                url.append('&');
            }
            first = false;
            url.append(URLEncoder.encode(parameter.getKey(), StandardCharsets.UTF_8))
                .append('=')
                .append(URLEncoder.encode(String.valueOf(parameter.getValue()), StandardCharsets.UTF_8));
        }
        return url.toString();
    }

    /** The experiment's value when it has one of the asked type, else the default. */
    @SuppressWarnings("unchecked")
    public static <T> T getExperimentValue(String key, Class<T> type, T defaultValue, boolean sticky, boolean needExposure) {
        JSONObject entry = experiments.optJSONObject(key);
        Object value = entry == null ? null : entry.opt("val");
        if (type == Integer.class && value instanceof Number) {
            value = ((Number) value).intValue();
        }
        if (!type.isInstance(value)) {
            return defaultValue;
        }
        if (needExposure) {
            String vid = entry.optString("vid", "");
            IExposureService exposure = exposureService;
            if (!vid.isEmpty() && exposure != null) {
                exposure.expose(vid);
            }
        }
        return (T) value;
    }

    /** The variant id of the experiment, or null. */
    public static String getExposureInfo(String key) {
        JSONObject entry = experiments.optJSONObject(key);
        String vid = entry == null ? null : entry.optString("vid", null);
        return vid == null || vid.isEmpty() ? null : vid;
    }
}
