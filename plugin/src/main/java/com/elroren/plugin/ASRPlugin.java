/*
 * Exposes speech recognition to the Capacitor web layer by passing start, stop and destroy calls
 * to an ASRPluginInterface that other code installs with setASRInterface. Until one is set, start
 * and stop are rejected. Events flow back through static notify methods, which send each event on
 * the single "asrEvent" channel with a "type" field. They send through the most recently loaded
 * plugin instance and drop the event when none has loaded. Request parameters and recognition
 * results are also written to a debug log in fixed-size chunks.
 */
package com.elroren.plugin;

import android.util.Log;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

/**
 * ASR语音识别插件
 */
@CapacitorPlugin(name = "ASRPlugin")
public class ASRPlugin extends Plugin {

    private static final String TAG = "ASRPlugin";
    private static final String SPEAKER_DEBUG_TAG = "ASR_SPEAKER_DEBUG";
    /**
     * Maximum characters per debug log line; a 1700-character payload is logged as three chunks of
     * 800, 800 and 100.
     */
    private static final int SPEAKER_DEBUG_CHUNK_SIZE = 800;
    
    // 最近加载的插件实例，用于发送事件
    private static ASRPlugin instance;
    
    // ASR服务接口
    private static ASRPluginInterface asrPluginInterface;
    
    /**
     * 设置ASR服务接口
     * @param asrInterface ASR服务实现
     */
    public static void setASRInterface(ASRPluginInterface asrInterface) {
        asrPluginInterface = asrInterface;
    }
    
    @Override
    public void load() {
        super.load();
        instance = this;
    }
    
    /**
     * 开始语音识别
     * @param call PluginCall对象，包含请求参数
     */
    @PluginMethod
    public void startRecognition(PluginCall call) {
        if (asrPluginInterface == null) {
            call.reject("ASR服务未初始化");
            return;
        }
        
        String reqParams = call.getString("reqParams");
        // Defaults to false when the caller omits the key; the null check below still guards the
        // unboxing.
        Boolean enableAudioDump = call.getBoolean("enableAudioDump", false);
        Log.i(SPEAKER_DEBUG_TAG, "startRecognition enableAudioDump=" + enableAudioDump +
            ", reqParamsLength=" + getLength(reqParams));
        logSpeakerDebugPayload("startRecognition reqParams", reqParams);
        
        // A true return only means the request was accepted, so the call resolves right away and
        // any recognition output must come through the notify methods.
        boolean success = asrPluginInterface.startRecognition(reqParams, enableAudioDump != null && enableAudioDump);
        if (success) {
            JSObject result = new JSObject();
            result.put("success", true);
            result.put("message", "请求已接受");
            call.resolve(result);
        } else {
            call.reject("启动语音识别失败");
        }
    }

    /**
     * 停止语音识别
     * @param call PluginCall对象
     */
    @PluginMethod
    public void stopRecognition(PluginCall call) {
        if (asrPluginInterface == null) {
            call.reject("ASR服务未初始化");
            return;
        }
        
        asrPluginInterface.stopRecognition();
        // Resolves as soon as the service's stopRecognition returns. An exception from it is not
        // caught here, unlike in the background variant.
        call.resolve();
    }

    /**
     * 从后台停止语音识别。
     *
     * @param reason 触发该操作的原因
     * @return 是否已成功发起停止请求
     */
    public static boolean stopRecognitionFromBackground(String reason) {
        // Static, so callers without a PluginCall can stop recognition. It reports false both when
        // no service is set and when stopping throws.
        if (asrPluginInterface == null) {
            Log.w(TAG, "background stop ignored, ASR service not initialized, reason=" + reason);
            return false;
        }

        try {
            Log.i(TAG, "background stopRecognition, reason=" + reason);
            asrPluginInterface.stopRecognition();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "background stopRecognition failed, reason=" + reason, e);
            return false;
        }
    }
    
    /**
     * 销毁识别引擎
     * @param call PluginCall对象
     */
    @PluginMethod
    public void destroy(PluginCall call) {
        // The call resolves even when no service was ever set, so early or repeated destroy calls
        // never fail.
        if (asrPluginInterface != null) {
            asrPluginInterface.destroy();
        }
        call.resolve();
    }
    
    // ============ 事件通知方法（供ASR服务调用）============
    
    /**
     * 通知引擎已启动
     */
    public static void notifyEngineStart() {
        if (instance == null) return;
        
        JSObject data = new JSObject();
        data.put("type", "engineStart");
        instance.notifyListeners("asrEvent", data);
    }
    
    /**
     * 通知引擎已停止
     */
    public static void notifyEngineStop() {
        if (instance == null) return;
        
        JSObject data = new JSObject();
        data.put("type", "engineStop");
        instance.notifyListeners("asrEvent", data);
    }
    
    /**
     * 通知start被取消
     */
    public static void notifyStartCancelled() {
        // Logged before the instance check, so the cancellation is recorded even when no listener
        // can receive it.
        Log.i(TAG, "start 被取消");
        if (instance == null) return;
        
        JSObject data = new JSObject();
        data.put("type", "startCancelled");
        instance.notifyListeners("asrEvent", data);
    }
    
    /**
     * 通知错误
     * @param error 错误信息
     */
    public static void notifyError(String error) {
        Log.e(TAG, "ASR错误: " + error);
        if (instance == null) return;
        
        JSObject data = new JSObject();
        data.put("type", "error");
        data.put("error", error);
        instance.notifyListeners("asrEvent", data);
    }
    
    /**
     * 通知中间识别结果
     * @param result 识别结果
     */
    public static void notifyPartialResult(String result) {
        // The raw result is chunk-logged before the instance check, so it appears in the debug log
        // even when no event is sent.
        logSpeakerDebugPayload("partial rawResult", result);
        if (instance == null) return;
        
        JSObject data = new JSObject();
        data.put("type", "partialResult");
        data.put("result", result);
        instance.notifyListeners("asrEvent", data);
    }
    
    /**
     * 通知最终识别结果
     * @param result 识别结果
     */
    public static void notifyFinalResult(String result) {
        logSpeakerDebugPayload("final rawResult", result);
        if (instance == null) return;
        
        JSObject data = new JSObject();
        data.put("type", "finalResult");
        data.put("result", result);
        instance.notifyListeners("asrEvent", data);
    }
    
    /**
     * 通知加载状态
     * @param loading 是否正在加载
     */
    public static void notifyLoading(boolean loading) {
        if (instance == null) return;
        
        JSObject data = new JSObject();
        data.put("type", "loading");
        data.put("loading", loading);
        instance.notifyListeners("asrEvent", data);
    }
    
    /**
     * 通知音量变化
     * @param volumeLevel 音量级别
     */
    public static void notifyVolumeLevel(String volumeLevel) {
        if (instance == null) return;
        
        JSObject data = new JSObject();
        data.put("type", "volumeLevel");
        data.put("volumeLevel", volumeLevel);
        instance.notifyListeners("asrEvent", data);
    }

    /**
     * 通知音频数据
     * @param audioData 音频数据
     */
    public static void notifyAudioData(String audioData) {
        if (instance == null) return;

        JSObject data = new JSObject();
        data.put("type", "audioData");
        data.put("audioData", audioData);
        instance.notifyListeners("asrEvent", data);
    }

    private static int getLength(String value) {
        // Null counts as length 0, so the start log line never throws on a missing reqParams.
        return value == null ? 0 : value.length();
    }

    // 按固定长度分块输出，避免单条日志被截断
    private static void logSpeakerDebugPayload(String label, String payload) {
        // Null and empty payloads both produce one length=0 line and no chunks.
        if (payload == null || payload.length() == 0) {
            Log.i(SPEAKER_DEBUG_TAG, label + " length=0");
            return;
        }

        // Ceiling division: (1700 + 799) / 800 = 3, so a partial last chunk still gets its own
        // line.
        int totalChunks = (payload.length() + SPEAKER_DEBUG_CHUNK_SIZE - 1)
            / SPEAKER_DEBUG_CHUNK_SIZE;
        Log.i(SPEAKER_DEBUG_TAG, label + " length=" + payload.length() + ", chunks="
            + totalChunks);

        for (int i = 0; i < totalChunks; i++) {
            int start = i * SPEAKER_DEBUG_CHUNK_SIZE;
            // Clamps the last chunk to the end of the string; for 1700 characters the third chunk
            // spans 1600 to 1700.
            int end = Math.min(start + SPEAKER_DEBUG_CHUNK_SIZE, payload.length());
            Log.i(SPEAKER_DEBUG_TAG, label + " chunk=" + (i + 1) + "/" + totalChunks
                + " " + payload.substring(start, end));
        }
    }
    
    /**
     * ASR服务接口
     */
    public interface ASRPluginInterface {
        /**
         * Returns whether the request was accepted; the plugin turns false into a rejected call.
         */
        boolean startRecognition(String reqParams, boolean enableAudioDump);
        void stopRecognition();
        void destroy();
    }
}
