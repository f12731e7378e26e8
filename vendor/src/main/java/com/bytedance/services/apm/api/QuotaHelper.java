/*
 * Tracks, per report path, whether uploads should pause because the server put the data over quota
 * or because requests failed. getInstance keeps one helper per path in a shared map, while the
 * static setters configure the check URL and aid that every helper uses. checkEnterQuota and
 * checkEnterBackoff react to upload results by pushing backoffDestTime later. isInQuotaStatus is
 * then asked before uploading and asks the server again once the backoff time has passed.
 * Per-instance state changes happen under the instance lock.
 */
package com.bytedance.services.apm.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.news.common.service.manager.ServiceManager;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class QuotaHelper {

    private static final String HTTPS = "https://";
    private static final String CHECK_QUOTA_STATUS_PATH = "/monitor/collect/quota_status";
    private static final String RESPONSE_MESSAGE_DROP_DATA = "drop data";
    private static final String RESPONSE_MESSAGE_LONG_ESCAPE = "long escape";

    private static long sAid;
    private static String sApmCheckUrl;
    private static String sSdkCheckUrl;
    private static long sHostAidForSDKMonitor;

    private boolean isInQuota;

    /**
     * Wall-clock time in milliseconds until which reporting is paused; the backoff methods only
     * move it later, and quitQuotaStatus resets it to 0.
     */
    private long backoffDestTime;

    // Network error backoff counter
    private int shortBackoffCount;
    /**
     * Set by any non-200 response and cleared only by quitQuotaStatus, so every error after the
     * first starts a backoff.
     */
    private boolean preNetworkError;

    private int longBackoffCount;

    private final String mPath;

    private static final int MINUTES_IN_MILLS = 60 * 1000;
    private static final int SECONDS_IN_MILLS = 1000;
    private static final int MAX_LONG_BACKOFF_COUNT = 6;
    private static final int MAX_SHORT_BACKOFF_COUNT = 5;

    private static final ConcurrentHashMap<String, QuotaHelper> sAidToQuotaHelper = new ConcurrentHashMap<>();

    private QuotaHelper(String path) {
        mPath = path;
    }

    public static QuotaHelper getInstance(@NonNull String path) {
        // Double-checked creation under the class lock keeps one helper per path when callers
        // race; the final get returns whichever helper was stored.
        if (sAidToQuotaHelper.get(path) == null) {
            synchronized (QuotaHelper.class) {
                if (sAidToQuotaHelper.get(path) == null) {
                    QuotaHelper quotaHelper = new QuotaHelper(path);
                    sAidToQuotaHelper.put(path, quotaHelper);
                }
            }
        }

        return sAidToQuotaHelper.get(path);
    }

    public static void setApmHost(String host) {
        sApmCheckUrl = HTTPS + host + CHECK_QUOTA_STATUS_PATH;
    }
    public static void setSdkMonitorHost(String host) {
        sSdkCheckUrl = HTTPS + host + CHECK_QUOTA_STATUS_PATH;
    }

    public static void setAppAid(long aid) {
        sAid = aid;
    }
    public static void setHostAid(long aid) {
        sHostAidForSDKMonitor = aid;
    }

    public boolean checkEnterQuota(String errorMessage) {
        synchronized (this) {
            // Any message other than "drop data", including null, clears all quota and backoff
            // state and reports no quota.
            if (!RESPONSE_MESSAGE_DROP_DATA.equals(errorMessage)) {
                quitQuotaStatus();
                return false;
            }
            isInQuota = true;
            startLongBackoff();
        }
        return true;
    }

    public boolean checkEnterBackoff(HttpResponse responseCode) {
        synchronized (this) {
            // A null response or a non-positive status counts as a network failure: the first
            // failure only sets the flag, later ones start a short backoff.
            if (responseCode == null || responseCode.getStatusCode() <= 0) {
                if (preNetworkError) {
                    startShortBackoff();
                }
                preNetworkError = true;
                return true;
            }
            // Statuses 500 to 600 inclusive count as server errors and start a long backoff from
            // the second error on.
            if (500 <= responseCode.getStatusCode() && responseCode.getStatusCode() <= 600) {
                if (preNetworkError) {
                    startLongBackoff();
                }
                preNetworkError = true;
                return true;
            }
            // Other non-200 codes mark an error but do not ask the caller to back off.
            if (responseCode.getStatusCode() != 200) {
                preNetworkError = true;
            }
        }
        return false;
    }

    public synchronized void delayReport(long delaySeconds) {
        // Example: delaySeconds 30 at time T gives T + 30000 ms, unless an existing backoff ends
        // later.
        backoffDestTime = Math.max(backoffDestTime, System.currentTimeMillis() + delaySeconds * SECONDS_IN_MILLS);
    }

    public boolean isInQuotaStatus() {
        synchronized (this) {
            if (isInQuota) {
                // Until the backoff time passes, the quota is assumed to still hold; after that
                // the server is asked again.
                if (isBackoffDuration()) {
                    return true;
                }
                return checkQuotaStatus();
            }
        }
        return false;
    }

    public boolean isBackoffDuration() {
        return System.currentTimeMillis() <= backoffDestTime;
    }

    private boolean checkQuotaStatus() {
        // The APM URL is preferred, and the SDK monitor URL is used only when no APM host was set;
        // likewise the app aid is used if positive, otherwise the host aid.
        String host = TextUtils.isEmpty(sApmCheckUrl) ? sSdkCheckUrl : sApmCheckUrl;
        long aidForCheck = sAid > 0 ? sAid : sHostAidForSDKMonitor;

        if (!TextUtils.isEmpty(host) && aidForCheck != 0) {
            IHttpService httpService = ServiceManager.getService(IHttpService.class);
            if (httpService != null) {
                JSONObject postData = new JSONObject();
                try {
                    postData.putOpt("aid", aidForCheck);
                    postData.put("os", "Android");
                    postData.put("path", mPath);

                    String url = host;
                    HttpResponse httpResponse = httpService.doPost(url,
                            postData.toString().getBytes(), null);

                    if (httpResponse != null & httpResponse.getResponseBytes() != null) {
                        JSONObject jsonObject = new JSONObject(new String(httpResponse.getResponseBytes()));
                        String string = jsonObject.optString("quota_status");
                        // A missing or empty quota_status means the quota is lifted.
                        if (TextUtils.isEmpty(string)) {
                            quitQuotaStatus();
                            return false;
                        }

                        // Leaves quota mode but still backs off: the counter was just reset, so
                        // the pause is 5 minutes.
                        if (TextUtils.equals(string, RESPONSE_MESSAGE_LONG_ESCAPE)) {
                            quitQuotaStatus();
                            startLongBackoff();
                            return false;
                        }

                        // Any other status keeps quota mode and lengthens the pause by one more
                        // step.
                        startLongBackoff();
                        return true;
                    }
                } catch (Exception e) {
                    // A failed request or malformed JSON reports no quota but leaves isInQuota
                    // set, so the next call asks the server again.
                    return false;
                }
            }
        }
        return false;
    }


    private void startLongBackoff() {

        if (longBackoffCount < MAX_LONG_BACKOFF_COUNT) {
            longBackoffCount++;
        }
        // Each step adds 5 minutes, up to 6 steps: counts 1 to 6 give 5 to 30 minutes from now,
        // and a later existing deadline is kept.
        backoffDestTime = Math.max(System.currentTimeMillis() + longBackoffCount * 5L * MINUTES_IN_MILLS, backoffDestTime);
    }

    private void startShortBackoff() {
        if (shortBackoffCount < MAX_SHORT_BACKOFF_COUNT) {
            shortBackoffCount++;
        }
        // The count stops at 5, so delays are 2^n × 15 seconds: 30, 60, 120, 240, then 480
        // seconds.
        int exp = (int) Math.pow(2, shortBackoffCount);
        backoffDestTime = Math.max(System.currentTimeMillis() + exp * 15L * SECONDS_IN_MILLS, backoffDestTime);
    }

    /**
     * Resets every flag and counter so the next error or quota message starts again from the
     * shortest backoff.
     */
    private void quitQuotaStatus() {
        isInQuota = false;
        preNetworkError = false;
        longBackoffCount = 0;
        shortBackoffCount = 0;
        backoffDestTime = 0;
    }
}
