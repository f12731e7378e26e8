/*
 * Declares a contract for recording traffic byte counts and reading them back as string-keyed maps
 * of BizData, with getters split by network type and foreground/background, a TopK of
 * TrafficUsageModel entries, and separate per-metric maps.
 */
package com.bytedance.apm.perf.traffic.biz;

import androidx.annotation.Nullable;

import com.bytedance.apm.perf.traffic.TrafficUsageModel;
import com.bytedance.apm.util.TopK;

import java.util.Map;

import org.json.JSONObject;

public interface IBizTrafficStats {
    @Nullable Map<String, BizData> getBizTraffic();

    @Nullable Map<String, BizData> getBizWifiFrontTraffic();

    @Nullable Map<String, BizData> getBizMobileFrontTraffic();

    @Nullable Map<String, BizData> getBizWifiBackTraffic();

    @Nullable Map<String, BizData> getBizMobileBackTraffic();

    @Nullable TopK<TrafficUsageModel> getTopPathTraffic();

    Map<String, BizData> getCustomMetricBizStats(String metric);

    /**
     * Only module, extra and extraStats are annotated as nullable.
     */
    void trafficStats(long totalBytes, String processType, String throughType, @Nullable String module, @Nullable JSONObject extra, @Nullable JSONObject extraStats);

    void logTrafficStats(String innerName, String token, long pathSize);

    @Deprecated
    void httpImageApiTrafficStats(JSONObject obj);

    void httpApiTrafficStats(String url, JSONObject obj);

    /**
     * Thresholds are given in bytes as double values.
     */
    void setAlogRecordThresholdBytes(double alogRecordThresholdBytes);

    void setSingleRequestTrafficThresholdBytes(double singleRequestTrafficThresholdBytes);

    void clearCustomMetricStats(String metric);

    void clear();

    void initCustomMetricBizTrafficStats(String metric);

    void start();

    long getBizIntervalTotalBytes();

    Map<String, BizData> getTotalBizTraffic();
}
