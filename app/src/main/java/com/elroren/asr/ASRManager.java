/*
 * Keeps one speech recognition engine for the app and bridges it to a plugin and an optional
 * callback. Account and app lifecycle events arrive on the main thread through EventBus and drive
 * the engine's lifecycle. When the user is logged in, a token is fetched over HTTP on a worker
 * thread; then, on the main thread, the engine is rebuilt with fixed options and, if it
 * initialises, a 20-minute timer schedules a full rebuild. Plugin recognition calls send
 * directives to the live engine, and engine messages return through onSpeechMessage, which
 * forwards results, volume and errors to both the callback and the plugin. init must run first,
 * since it stores the context the engine needs and subscribes to the events.
 */
package com.elroren.asr;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.apm.ApmAgent;
import com.bytedance.speech.speechengine.SpeechEngine;
import com.bytedance.speech.speechengine.SpeechEngineGenerator;
import com.elroren.eventbus.MessageEvent;
import com.elroren.plugin.ASRPlugin;
import com.getcapacitor.JSObject;
import com.ss.android.token.TTTokenManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * One object is both the engine's listener and the plugin's ASR handler, so setup, start, destroy
 * and the recognition calls all read and replace the same engine field.
 */
public class ASRManager implements SpeechEngine.SpeechListener, ASRPlugin.ASRPluginInterface {
    private static final String TAG = "ASRManager";

    /**
     * registerEventBus registers the object held here, not the receiver of init, and does nothing
     * while this is still null.
     */
    private static ASRManager instance;
    /**
     * Application context captured in init and given to each engine after a successful initEngine;
     * it stays null until init runs.
     */
    private static Context cozeAppContext;

    /**
     * Prevents the singleton from being registered with EventBus twice when init is called more
     * than once.
     */
    private static boolean isEventBusRegistered = false;
    /**
     * Extracts err_code with or without quotes: for {"err_code":"4001","msg":"x"} group 1 is 4001,
     * and for {"err_code": 55} it is 55, stopping at the first comma, quote or closing brace.
     */
    private static final Pattern PATTERN = Pattern.compile("\"err_code\"\\s*:\\s*\"?([^,\"\\}]+)\"?");

    /**
     * Pending rebuild task, kept so stopReconnectTimer can cancel it.
     */
    private Runnable reconnectRunnable;
    private Handler reconnectHandler;
    /**
     * One-minute task armed when the app goes to the background and cancelled when it returns to
     * the foreground.
     */
    private Runnable backgroundRunnable;
    private Handler backgroundHandler;
    private SpeechEngine engine;
    private ASRCallback callback;
    /**
     * Parameters from the latest startRecognition call, or null when it passed none, in which case
     * the defaults are applied.
     */
    private String reqParamsOverride;

    /**
     * Text of the latest error payload; an error message without data reuses the previous value.
     */
    private String errorMsg;

    private ASRManager() { }

    /**
     * Checks once without the lock and again inside it, so only one caller constructs the manager.
     */
    public static ASRManager getInstance() {
        if (instance == null) {
            synchronized (ASRManager.class) {
                if (instance == null) {
                    instance = new ASRManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the context, makes this object the plugin's ASR handler and subscribes to events;
     * this must happen before any events or plugin calls arrive.
     */
    public void init(Application application) {
        cozeAppContext = application.getApplicationContext();
        ASRPlugin.setASRInterface(this);
        registerEventBus();
    }

    private static void registerEventBus() {
        if (!isEventBusRegistered && instance != null) {
            EventBus.getDefault().register(instance);
            isEventBusRegistered = true;
        }
    }

    public SpeechEngine getEngine() {
        return engine;
    }

    public boolean isInitialized() {
        return engine != null;
    }

    /**
     * destroy posts its teardown to the main looper before setup starts the token thread, and that
     * thread posts start later. From the main thread, the old engine is therefore torn down before
     * the new one is built.
     */
    public void destroyAndReconnect() {
        destroy();
        setup();
    }

    /**
     * Runs on the main thread, the same thread as the posted start and destroy tasks and the
     * timers; event types not listed are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountEvent(MessageEvent messageEvent) {
        switch (messageEvent.getType()) {
            // Both mount and refresh fetch a new token and rebuild the engine, but only while
            // logged in.
            case ACCOUNT_DIDMOUNTED:
            case ACCOUNT_REFRESH:
                setup();
                break;
            // Cancels the pending periodic rebuild before tearing the engine down.
            case ACCOUNT_LOGOUT:
                stopReconnectTimer();
                destroy();
                break;
            case APP_BACKGROUND:
                startBackgroundTimer();
                break;
            // Returning to the foreground cancels the background countdown and rebuilds the engine
            // with a new token.
            case APP_FOREGROUND:
                stopBackgroundTimer();
                destroyAndReconnect();
                break;
        }
    }

    /**
     * Logged under the same event name as errors, with a start count of 1 and an empty error type
     * instead of an error count.
     */
    private void reportStart() {
        ApmAgent.monitorEvent(
            "space_asr_error",
            new JSObject().put("errorType", ""),
            new JSObject().put("start", 1),
            new JSObject()
        );
    }

    /**
     * Reports an error with an empty detail message.
     */
    private void reportError(String errorType) {
        reportError(errorType, "");
    }
    
    /**
     * Each report carries the error type, an error count of 1 and the detail message as three
     * separate objects.
     */
    private void reportError(String errorType, String errorMessage) {
        Log.d(TAG, "reportError: " + errorType);
        ApmAgent.monitorEvent(
            "space_asr_error",
            new JSObject().put("errorType", errorType),
            new JSObject().put("error", 1),
            new JSObject().put("errorMessage", errorMessage)
        );
    }

    /**
     * When logged out, nothing happens, so no engine exists until a login event, a reconnect or
     * startRecognition calls this again.
     */
    private void setup() {
        if (TTTokenManager.isLogin()) {
            fetchASRToken();
        }
    }

    /**
     * The blocking request runs on a new thread because Android forbids network calls on the main
     * thread; the result is passed back to the main looper.
     */
    private void fetchASRToken() {
        new Thread(() -> {
            HttpURLConnection connection = null;
            try {
                URL url = new URL("https://service.example/api/space/get_asr_token");
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                // Connect and read each give up after 10 seconds; a timeout lands in the catch
                // block and is reported like any other failure.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setRequestProperty("Accept", "application/json");

                int responseCode = connection.getResponseCode();
                // Only a 200 response is parsed; any other status is logged and reported with its
                // code.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(connection.getInputStream())
                    );
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    reader.close();

                    // Expects an integer code, where 0 means success and data.jwt_token holds the
                    // token; a missing field throws and is reported by the catch block.
                    JSONObject json = new JSONObject(response.toString());
                    int code = json.getInt("code");

                    if (code == 0) {
                        JSONObject data = json.getJSONObject("data");
                        String jwtToken = data.getString("jwt_token");
                        // The token is written and the engine built on the main thread, the same
                        // thread that runs the posted teardown and the timers.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            // The engine gets the token with a Jwt; prefix, so token abc is passed
                            // as Jwt;abc.
                            ASRConfig.token = "Jwt;" + jwtToken;
                            Log.d(TAG, "成功获取ASR Token，正在启动ASR...");
                            start();
                        });
                    } else {
                        String msg = json.optString("msg", "未知错误");
                        Log.e(TAG, "获取ASR Token失败: " + msg);
                        reportError("获取ASR Token失败: " + msg);
                    }

                } else {
                    Log.e(TAG, "HTTP请求失败，响应码: " + responseCode);
                    reportError("获取ASR Token失败: " + responseCode);
                }
            } catch (Exception e) {
                Log.e(TAG, "获取ASR Token异常", e);
                reportError("获取ASR Token失败: " + e.getMessage());
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }).start();
    }

    /**
     * Rebuilds from scratch on each call: any previous engine is destroyed and a new one is
     * created and configured; it is kept, and the rebuild timer started, only when initEngine
     * returns zero.
     */
    private void start() {
        try {
            Log.d(TAG, "创建引擎...");
            if (engine != null) {
                engine.destroyEngine();
                engine = null;
            }
            engine = SpeechEngineGenerator.getInstance();
            engine.createEngine();
            if (engine == null) {
                Log.e(TAG, "无法获取SpeechEngine实例");
                 return;
            }
            // Options are set before initEngine is called; the request parameters set here are
            // defaults that startRecognition overwrites before each session.
            engine.setOptionString("engine_name", "asr");

            // 设置日志级别
            engine.setOptionString("log_level", "WARN");
            engine.setOptionString("asr_address", ASRConfig.ADDRESS);
            engine.setOptionString("asr_uri", ASRConfig.URI);
            engine.setOptionString("appid", ASRConfig.APP_ID);
            engine.setOptionString("token", ASRConfig.token);
            engine.setOptionString("resource_id", ASRConfig.RESOURCE_ID);
            engine.setOptionInt("protocol_type", 1);
            engine.setOptionString("recorder_data_source_type", "Recorder");
            engine.setOptionBoolean("asr_enable_ddc", true);
            engine.setOptionBoolean("asr_show_nlu_punctuation", true);
            engine.setOptionBoolean("asr_disable_end_punc", true);
            engine.setOptionBoolean("enable_get_volume", true);
            engine.setOptionBoolean("asr_auto_stop", true);
            engine.setOptionString("asr_result_type", "single");
            engine.setOptionInt("asr_conn_timeout", 12000);
            engine.setOptionInt("asr_recv_timeout", 360000);
            engine.setOptionInt("asr_max_retry_times", 0);
            engine.setOptionInt("vad_max_speech_duration", -1);
            engine.setOptionString("asr_req_params", ASRConfig.REQ_PARAMS);

            // A nonzero result discards the engine, so isInitialized returns false and the next
            // startRecognition calls setup again.
            long ret = engine.initEngine();
            if (ret != 0) {
                Log.e(TAG, "初始化失败, 返回值: " + ret);
                reportError("初始化失败(" + ret + ")");
                engine.destroyEngine();
                engine = null;
            } else {
                // Context and listener are attached only after a successful init; from then on,
                // engine messages reach onSpeechMessage.
                engine.setContext(cozeAppContext);
                engine.setListener(this);
                Log.d(TAG, "ASRManager初始化完成, engine: " + engine);
                // Each successful build arms a new rebuild that calls destroyAndReconnect, so the
                // cycle repeats while the user stays logged in.
                startReconnectTimer();
            }
        } catch (Exception e) {
            // The exception is logged but not sent to monitoring, and the engine field is cleared.
            Log.e(TAG, "ASRManager初始化异常", e);
            engine = null;
        }
    }

    private void startReconnectTimer() {
        // Cancels any earlier pending rebuild, so repeated builds leave only one scheduled.
        stopReconnectTimer();
        reconnectHandler = new Handler(Looper.getMainLooper());
        reconnectRunnable = new Runnable() {
            @Override
            public void run() {
                destroyAndReconnect();
            }
        };
        reconnectHandler.postDelayed(reconnectRunnable, 20 * 60 * 1000); // 20分钟
    }

    private void stopReconnectTimer() {
        // Does nothing before the first timer is armed; the handler and runnable are kept after
        // cancelling.
        if (reconnectHandler != null && reconnectRunnable != null) {
            reconnectHandler.removeCallbacks(reconnectRunnable);
        }
    }

    /**
     * A new countdown replaces any earlier one, so each background event restarts the full minute.
     */
    private void startBackgroundTimer() {
        stopBackgroundTimer();
        backgroundHandler = new Handler(Looper.getMainLooper());
        backgroundRunnable = new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "后台倒计时到期，执行清理...");
                handleBackgroundTimeout(ASRManager.this);
            }
        };
        backgroundHandler.postDelayed(backgroundRunnable, 60 * 1000);
    }

    private void stopBackgroundTimer() {
        if (backgroundHandler != null && backgroundRunnable != null) {
            backgroundHandler.removeCallbacks(backgroundRunnable);
        }
    }

    /**
     * Only the periodic rebuild is cancelled here; the engine stays until foreground or logout.
     */
    static void handleBackgroundTimeout(ASRManager manager) {
        manager.stopReconnectTimer();
    }

    /**
     * The null check runs now, but the posted task clears whatever engine the field holds when it
     * runs later on the main looper.
     */
    @Override
    public void destroy() {
        if (engine != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    Log.d(TAG, "销毁引擎...");
                    engine.destroyEngine();
                    engine = null;
                } catch (Exception e) {
                    Log.e(TAG, "销毁引擎时发生异常", e);
                }
            });
        }
    }

    /**
     * Optional listener; every event also goes to the plugin, whether or not a callback is set.
     */
    public void setCallback(ASRCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean startRecognition(String reqParams, boolean enableAudioDump) {
        reportStart();
        if (engine == null) {
            String msg = "引擎未初始化";
            ASRPlugin.notifyError(msg);
            reportError(msg);
            setup();
            return false;
        }
        try {
            // A null or empty argument clears any earlier override, so one session's parameters do
            // not carry into the next.
            if (reqParams != null && !reqParams.isEmpty()) {
                reqParamsOverride = reqParams;
            } else {
                reqParamsOverride = null;
            }
            engine.setOptionString(
                "asr_req_params",
                reqParamsOverride != null ? reqParamsOverride : ASRConfig.REQ_PARAMS
            );
            // The result of directive 2001 is not checked; only directive 1000 decides success,
            // and a nonzero result is reported and returns false.
            engine.sendDirective(2001, "");
            long ret = engine.sendDirective(1000, "");
            if (ret != 0) {
                String msg = "启动失败，错误码: " + ret;
                Log.e(TAG, "启动失败, 返回值: " + ret);
                ASRPlugin.notifyError(msg);
                reportError("启动失败(" + ret + ")");
                return false;
            }
            Log.d(TAG, "语音识别启动成功");
            return true;
        } catch (Exception e) {
            String msg = "启动异常: " + e.getMessage();
            Log.e(TAG, "启动语音识别时发生异常", e);
            ASRPlugin.notifyError(msg);
            reportError(msg);
            return false;
        }
    }

    @Override
    public void stopRecognition() {
        // Sends nothing when no engine exists, and the directive's result is not checked.
        if (engine != null) {
            engine.sendDirective(1100, "");
        }
    }

    @Override
    public void onSpeechMessage(int type, byte[] data, int len) {
        // Each handled type goes first to the optional callback and then to the plugin. For the
        // partial, final and volume types, payloads are decoded with the default charset and empty
        // ones are dropped; unknown types are ignored.
        switch (type) {
            case 1001:
                if (callback != null) {
                    callback.onEngineStart();
                }
                ASRPlugin.notifyEngineStart();

                break;
            case 1201:
                if (data != null && len > 0) {
                    String partialResult = new String(data, 0, len);
                    if (callback != null) {
                        callback.onPartialResult(partialResult);
                    }
                    ASRPlugin.notifyPartialResult(partialResult);
                }
                break;
            case 1204:
                if (data != null && len > 0) {
                    String finalResult = new String(data, 0, len);
                    if (callback != null) {
                        callback.onFinalResult(finalResult);
                    }
                    ASRPlugin.notifyFinalResult(finalResult);
                }
                break;
            case 1600:
                if (data != null && len > 0) {
                    String volume = new String(data, 0, len);
                    if (callback != null) {
                        callback.onVolumeLevel(volume);
                    }
                    ASRPlugin.notifyVolumeLevel(volume);
                }
                break;
            case 1002:
                if (callback != null) {
                    callback.onEngineStop();
                }
                ASRPlugin.notifyEngineStop();
                break;
            // Keeps the payload in errorMsg; without a payload the previous text is reused, which
            // is null if no earlier error carried data.
            case 1003:
                if (data != null && len > 0) {
                    errorMsg = new String(data, 0, len);
                    Log.e(TAG, "引擎错误详情: " + errorMsg);
                } else {
                    Log.e(TAG, "引擎错误(无详细信息)");
                }
                if (callback != null) {
                    callback.onError(errorMsg);
                }
                // A payload such as {"err_code":1013} makes the report type the SDK label followed
                // by (1013); without a match, the bare label is used.
                String errCode = null;
                if (errorMsg != null) {
                    Matcher matcher = PATTERN.matcher(errorMsg);
                    if (matcher.find()) {
                        errCode = matcher.group(1);
                    }
                }
                String type2 = errCode != null ? "SDK错误(" + errCode + ")" : "SDK错误";
                reportError(type2, errorMsg);
                // The plugin gets only a generic message, while the full payload goes to the
                // callback and monitoring; recognition is then stopped.
                ASRPlugin.notifyError("引擎错误");
                stopRecognition();
                break;
            default:
                break;
        }
    }

    /**
     * Receives the same engine events that are forwarded to the plugin; result and volume strings
     * are the raw payload text.
     */
    public interface ASRCallback {
        void onEngineStart();
        void onPartialResult(String result);
        void onFinalResult(String result);
        void onVolumeLevel(String volume);
        void onEngineStop();
        void onError(String errMsg);
    }

    /**
     * Fixed connection settings plus one mutable field, token, which the token fetch writes on the
     * main thread before start reads it.
     */
    private static class ASRConfig {
        static final String ADDRESS = "wss://openspeech.bytedance.com";
        static final String URI = "/api/v3/sauc/bigmodel_async";
        static final String REQ_PARAMS = "{\"enable_nonstream\": true, \"enable_itn\": true}";
        /**
         * Empty until the first successful token fetch.
         */
        static String token = "";
        static final String APP_ID = "YOUR_APP_ID";
        static final String RESOURCE_ID = "volc.bigasr.sauc.duration";
    }
}
