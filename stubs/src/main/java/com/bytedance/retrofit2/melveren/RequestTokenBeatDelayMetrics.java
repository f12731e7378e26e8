/*
 * Numeric fields mostly default to -1; toJson always writes state and sync_req, adds the six
 * counts and durations only when non-negative, never writes asyncDelayCheckStartTime, and deepCopy
 * copies all nine fields.
 */
package com.bytedance.retrofit2.melveren;

import org.json.JSONObject;

/**
 * 请求心跳指标
 */
public class RequestTokenBeatDelayMetrics {

    // 请求心跳状态
    public int delayState = -1;
    // 是否同步请求
    public boolean isSyncRequest = false;
    // 发请求时同步并发数量
    public long startDelaySyncReqCount = -1;
    // 发请求时异步并发数量
    public long startDelayAsyncReqCount = -1;
    // 整体耗时(微秒)
    public long sceneDurationUs = -1;
    // 回调耗时(微秒)
    public long callbackCostUs = -1;
    // 最终延迟耗时(微秒)
    public long totalDelayUs = -1;
    // 随机延迟(毫秒)
    public long randomSendDelayMs = -1;

    public long asyncDelayCheckStartTime = 0; // 开始异步检查请求的时间

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("state", delayState);
            object.put("sync_req", isSyncRequest);
            if (startDelaySyncReqCount >= 0) {
                object.put("sync_ct", startDelaySyncReqCount);
            }
            if (startDelayAsyncReqCount >= 0) {
                object.put("async_ct", startDelayAsyncReqCount);
            }
            if (sceneDurationUs >= 0) {
                object.put("scene_us", sceneDurationUs);
            }
            if (callbackCostUs >= 0) {
                object.put("cb_us", callbackCostUs);
            }
            if (totalDelayUs >= 0) {
                object.put("dl_us", totalDelayUs);
            }
            if (randomSendDelayMs >= 0) {
                object.put("rdm_ms", randomSendDelayMs);
            }
        } catch (Throwable ignored) {
        }
        return object;
    }

    public RequestTokenBeatDelayMetrics deepCopy() {
        RequestTokenBeatDelayMetrics metrics = new RequestTokenBeatDelayMetrics();
        metrics.delayState = delayState;
        metrics.isSyncRequest = isSyncRequest;
        metrics.startDelaySyncReqCount = startDelaySyncReqCount;
        metrics.startDelayAsyncReqCount = startDelayAsyncReqCount;
        metrics.sceneDurationUs = sceneDurationUs;
        metrics.callbackCostUs = callbackCostUs;
        metrics.totalDelayUs = totalDelayUs;
        metrics.randomSendDelayMs = randomSendDelayMs;
        metrics.asyncDelayCheckStartTime = asyncDelayCheckStartTime;
        return metrics;
    }

}
