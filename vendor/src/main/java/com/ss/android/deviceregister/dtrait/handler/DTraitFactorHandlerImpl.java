/*
 * Collects device factors through configured loaders and turns them, through the native manager,
 * into high-risk and low-risk plaintext byte arrays. It then RSA-encrypts them with
 * server-supplied public keys and hands the result out as request-header maps. preHandleConfig
 * fetches or reloads the loader config, and handleDTrait runs collection, plaintext build, HIGH
 * encryption and the registered callback on the IO executor. bindDTrait waits on a one-shot latch
 * until an encrypted value exists, then posts it with the device_id. getFastDtrait serves from the
 * full cache or the fast cache, or builds from a single freshly loaded factor. The plaintext
 * arrays and the caches keyed by the public-key names are shared across threads under three locks,
 * and lookups of the version and keys may block up to 30 seconds while waiting for a cache update.
 */
package com.ss.android.deviceregister.dtrait.handler;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.common.utility.Logger;
import com.ss.android.deviceregister.base.AppLogConstants;
import com.ss.android.deviceregister.base.RegistrationHeaderHelper;
import com.ss.android.deviceregister.dtrait.constant.DTraitRiskType;
import com.ss.android.deviceregister.dtrait.extra_finger.BaseExtraLoader;
import com.ss.android.deviceregister.dtrait.extra_finger.ExtraLoaderConfigHandler;
import com.ss.android.deviceregister.dtrait.extra_finger.impl.DR0Loader;
import com.ss.android.deviceregister.dtrait.handler.abs.AbsLoaderHandler;
import com.ss.android.deviceregister.dtrait.interfaces.IDTraitCallback;
import com.ss.android.deviceregister.dtrait.manager.DTraitCacheManager;
import com.ss.android.deviceregister.dtrait.manager.DTraitNativeManager;
import com.ss.android.deviceregister.dtrait.model.DTraitCipherEvent;
import com.ss.android.deviceregister.dtrait.model.DTraitConfig;
import com.ss.android.deviceregister.dtrait.model.DTraitInfo;
import com.ss.android.deviceregister.dtrait.model.DTraitLogLevel;
import com.ss.android.deviceregister.dtrait.model.DTraitMissEvent;
import com.ss.android.deviceregister.dtrait.model.DTraitPlainEvent;
import com.ss.android.deviceregister.dtrait.model.DTraitTimeMonitorEvent;
import com.ss.android.deviceregister.dtrait.model.ExtraLoaderInfo;
import com.ss.android.deviceregister.dtrait.network.DTraitNetworkService;
import com.ss.android.deviceregister.dtrait.utils.DTraitTraceUtil;
import com.ss.android.deviceregister.dtrait.utils.Utils;
import com.ss.android.deviceregister.executor.ExecutorUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds both the full pipeline, which uses every configured factor, and the fast pipeline, which
 * reuses full results or builds from a single factor; results are memoized in fields so repeated
 * calls skip the native and RSA work.
 */
public class DTraitFactorHandlerImpl extends AbsLoaderHandler {

    /**
     * Seconds that getCacheOrWaitValue blocks on cacheHandler.awaitUpdate when a version or public
     * key is not cached yet.
     */
    private static final int WAIT_PUBLIC_KEY_TIME = 30;

    /**
     * Plaintext outputs of dTraitNativeManager for the full factor map; HIGH and LOW are built
     * together from the same map and version, differing only in the risk-type argument. They are
     * volatile because readers such as getFastDtrait check them without holding lock.
     */
    private volatile byte[] highBasicDTraitValue;
    private volatile byte[] lowBasicDTraitValue;
    /**
     * Same as the full values, but built by generateFastBasicDtrait, either from the full factor
     * map or from the single d_r0 factor.
     */
    private volatile byte[] highBasicFastDTraitValue;
    private volatile byte[] lowBasicFastDTraitValue;
    /**
     * Factor name to JSON {value, index, duration, error}; the full map is filled by collect, and
     * the fast map only by getFastDtrait's slow path.
     */
    private final Map<String, JSONObject> basicDTraitMap;
    private final Map<String, JSONObject> basicFastDTraitMap;
    /**
     * Encrypted results keyed by "dtrait_pk1" (HIGH) or "dtrait_pk2" (LOW), the same names used to
     * look up the public keys; the fast map is checked only after the full one.
     */
    private final Map<String, EncryptDTraitEntry> encryptBasicDTraitCacheMap;
    private final Map<String, EncryptDTraitEntry> encryptFastDTraitCacheMap;
    /**
     * Serializes generateBasicDTrait and generateEncryptBase64DTrait, so encryption never reads
     * plaintext values that are half-built.
     */
    private final ReentrantLock lock = new ReentrantLock();
    /**
     * Guards only the generation layer of getFastDtrait, letting concurrent fast calls share one
     * build.
     */
    private final ReentrantLock fastDtraitLock = new ReentrantLock();
    /**
     * Makes concurrent preHandleDTrait callers wait, so the second caller sees the map the first
     * one filled and skips collecting again.
     */
    private final ReentrantLock preHandleDTraitLock = new ReentrantLock();
    /**
     * One-shot gate that bindDTrait waits on; it is opened the first time
     * generateEncryptBase64DTrait stores an encrypted entry.
     */
    private final CountDownLatch countDownLatch = new CountDownLatch(1);
    /**
     * Stops the countDown from being repeated after the first successful encryption.
     */
    private final AtomicBoolean isBindDTraitCountDown = new AtomicBoolean(false);
    /**
     * Shared list returned by getLoaderWhiteList.
     */
    private final List<String> whiteList;
    private final Handler handler;
    private final DTraitNativeManager dTraitNativeManager;

    /**
     * Public keys, their versions, the token and the version; loaded from SharedPreferences at
     * construction and replaced by cacheDTraitInfo, and volatile because it is read on several
     * executors.
     */
    private volatile DTraitInfo dTraitInfo;

    // dtrait config的重试机制
    private static final int MAX_RETRY_COUNT = 3;
    /**
     * Number of config refetches already scheduled; compared with MAX_RETRY_COUNT, so at most four
     * requests go out in total.
     */
    private int retryCount = 0;
    /**
     * Delay in milliseconds passed to handler.postDelayed between config refetches.
     */
    private static final int RETRY_INTERVAL = 30 * 1000;

    public DTraitFactorHandlerImpl(Context context, ExtraLoaderConfigHandler configHandler,
                                   DTraitCacheManager cacheHandler, DTraitNativeManager dTraitNativeManager) {
        super(context, configHandler, cacheHandler);
        // Only needs cacheHandler, set by super, so it can run before the maps below are created.
        loadDTraitInfo();
        basicDTraitMap = new ConcurrentHashMap<>();
        basicFastDTraitMap = new ConcurrentHashMap<>();
        encryptBasicDTraitCacheMap = new ConcurrentHashMap<>();
        encryptFastDTraitCacheMap = new ConcurrentHashMap<>();
        whiteList = new ArrayList<>();
        this.handler = ExecutorUtil.getHandler();
        this.dTraitNativeManager = dTraitNativeManager;
    }

    /**
     * Restores a DTraitInfo from values persisted earlier; nothing is built when "dtrait_pk1" is
     * empty, leaving dTraitInfo null so later token and version lookups fall back.
     */
    private void loadDTraitInfo() {
        String pubKey1 = cacheHandler.getValueFromSp("dtrait_pk1");
        if (!TextUtils.isEmpty(pubKey1)) {
            String pubKey2 = cacheHandler.getValueFromSp("dtrait_pk2");
            String pubKey1Version = cacheHandler.getValueFromSp("dtrait_pk1_version");
            String pubKey2Version = cacheHandler.getValueFromSp("dtrait_pk2_version");
            String debTraitVersion = cacheHandler.getValueFromSp("dtrait_version");
            String dTraitToken = cacheHandler.getValueFromSp("dtrait_token");
            dTraitInfo = new DTraitInfo(pubKey1, pubKey2, pubKey1Version,
                    pubKey2Version, dTraitToken, debTraitVersion,false);
            DTraitTraceUtil.log(DTraitLogLevel.DEBUG, "[device]", "load_dtrait_info", "loadInfo success: " + dTraitInfo.toString());
        }
    }

    @Override
    public String getTAG() {
        return "[factorLoader] ";
    }

    /**
     * Registers the four loader names d_i0, d_a0, d_r0 and d_b0 in the shared list and returns
     * that list itself rather than a copy.
     */
    @Override
    public List<String> getLoaderWhiteList() {
        whiteList.add("d_i0");
        whiteList.add("d_a0");
        whiteList.add("d_r0");
        whiteList.add("d_b0");
        return whiteList;
    }

    /**
     * Runs on the executor handler; the Runnable reposts itself for retries, so its state lives
     * only in the retryCount field.
     */
    public void preHandleConfig() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A config already stored under "d_data" skips the network entirely and is wrapped
                // into the same {"message":"ok","data":...} shape that a server response has.
                String dTraitConfig = cacheHandler.getCacheOrFromDisk("d_data");
                JSONObject configJson = new JSONObject();

                // No cached config: a header describing the app and device is sent with
                // fetch_config=true, the client time in seconds and the header encrypted by
                // Utils.encryptByBDSword.
                if (TextUtils.isEmpty(dTraitConfig)) {
                    JSONObject json = new JSONObject();
                    try {
                        JSONObject defaultHeader = new JSONObject();
                        defaultHeader.putOpt("aid", RegistrationHeaderHelper.getAppId());
                        defaultHeader.putOpt("os", "android");
                        defaultHeader.putOpt("os_version", Build.VERSION.RELEASE);
                        defaultHeader.putOpt("device_brand", Build.BRAND);
                        defaultHeader.putOpt("device_type", Build.MODEL);
                        defaultHeader.putOpt("device_platform", "android");

                        json.putOpt("fetch_config", true);
                        json.putOpt("client_time", (System.currentTimeMillis() / 1000));
                        json.putOpt("header", Utils.encryptByBDSword(defaultHeader));

                        //向数据平台请求云控数据
                        configJson = DTraitNetworkService.doStatsCollectRequest(context, json, isMarkNewUser());
                        //重试机制
                        if(!(configJson.has("message") && configJson.optString("message","").equals("ok")) && retryCount < MAX_RETRY_COUNT) {
                            // Any response whose "message" is not exactly "ok" schedules this same
                            // Runnable again after 30 s, until three retries have been made.
                            // Example: failures on the first three tries give retryCount 1, 2 and
                            // 3, and a fourth failure posts nothing more.
                            retryCount++;
                            handler.postDelayed(this, RETRY_INTERVAL);
                            DTraitTraceUtil.log(DTraitLogLevel.ERROR, "[device]", "pre_handle_config", String.format("fetch config error, retry:%s, interval:%s", retryCount, RETRY_INTERVAL));
                        }

                        if (Logger.debug())
                            Logger.d("[dt] preHandleConfig# body: " + json);

                    } catch (Exception e) {
                        Logger.e("[dt] preHandleConfig# error: " + e.getMessage());
                    }
                } else {
                    try {
                        configJson.putOpt("message", "ok");
                        configJson.putOpt("data", dTraitConfig);
                        Logger.d("[dt] preHandleConfig# getConfig from cache");
                    } catch (JSONException e) {
                        Logger.e("[dt] preHandleConfig# error: " + e.getMessage());
                    }
                }
                // Reached on both success and failure; after a retry has been scheduled the failed
                // response is still handed to parseLoaderConfig. If an exception was thrown,
                // configJson is still the empty object.
                configHandler.parseLoaderConfig(configJson);
            }
        });
    }

    /**
     * 收集因子并生成加密特征值
     */
    public void handleDTrait(JSONObject deviceHeader, String businessPath) {
        // The try only catches failures to submit the task; exceptions inside run are not caught
        // here.
        try {
            ExecutorUtil.runOnIOExecutor(new Runnable() {
                @Override
                public void run() {
                    //收集一波因子
                    DTraitTimeMonitorEvent.setPreHandleDTraitStart();
                    preHandleDTrait(deviceHeader);
                    // Plaintext must be built before encryption, because
                    // generateEncryptBase64DTrait returns an empty map while either plaintext
                    // array is null.
                    generateBasicDTrait(businessPath);
                    Map<String, String> map = generateEncryptBase64DTrait(businessPath, DTraitRiskType.HIGH, Integer.MIN_VALUE);
                    callbackDtrait(businessPath, map);
                }
            });
        } catch (Exception e) {
            DTraitTraceUtil.log(DTraitLogLevel.ERROR, businessPath, "handle_dtrait", "ed# handle dt error:" + e.getMessage(), e);
            DTraitTraceUtil.reportLogs(context);
        }
    }

    /**
     * Hands the result to the callback registered in DTraitConfig, if there is one; HIGH callers
     * get the map already built, while LOW callers trigger a second encryption using the LOW key.
     */
    private void callbackDtrait(String businessPath, Map<String, String> map) {
        IDTraitCallback callback = DTraitConfig.getDTraitCallback();
        if (null != callback) {
            if (callback.getType() == DTraitRiskType.LOW) {
                Map<String, String> lowDTMap = generateEncryptBase64DTrait(businessPath, DTraitRiskType.LOW, Integer.MIN_VALUE);
                callback.onResult(lowDTMap, callback.getType());
            } else {
                //count_down handle by generateEncryptBase64DTrait
                callback.onResult(map, callback.getType());
            }
        }
    }

    /**
     * Treats a non-empty basicDTraitMap as already collected. If collection yields nothing, the
     * map stays empty and the next caller collects again. DTraitTimeMonitorEvent.onEvent fires
     * only when the method gets past the lock block without returning early or throwing.
     */
    private void preHandleDTrait(final JSONObject header) {
        preHandleDTraitLock.lock();
        try {
            if (!basicDTraitMap.isEmpty()) {
                Logger.w("[dt] ", "preHandleDTrait# already collecting, skip");
                return;
            }
            addCollectors();
            collect();
            // Runs after collect so that a header-derived d_i1 overwrites any value a loader
            // stored under that name.
            appendCandidateFactorFromHeaders(header, basicDTraitMap);
        } finally {
            DTraitTimeMonitorEvent.setPreHandleDTraitFinish();
            preHandleDTraitLock.unlock();
        }
        DTraitTimeMonitorEvent.onEvent();
    }

    /**
     * Loaders are built from configHandler's field map. If that map is empty, the config cached
     * under "d_data" is parsed again once before giving up, which covers calls made before
     * preHandleConfig has finished.
     */
    @Override
    public void addCollectors() {
        if (configHandler.getDTraitFiledsMap().isEmpty()) {
            if (Logger.debug()) {
                Logger.d("[dt] " + getTAG() + "parseCollectorByConfig# config map is empty, again fetch config from cache.");
            }
            String cacheOrFromDisk = cacheHandler.getCacheOrFromDisk("d_data");
            if (!TextUtils.isEmpty(cacheOrFromDisk)) {
                JSONObject configJson = new JSONObject();
                try {
                    configJson.putOpt("message", "ok");
                    configJson.putOpt("data", cacheOrFromDisk);
                    configHandler.parseLoaderConfig(configJson);
                } catch (Exception ignored) {
                }
            }
        }

        if (configHandler.getDTraitFiledsMap().isEmpty()) {
            DTraitTraceUtil.log(DTraitLogLevel.ERROR, "[device]", "add_collect ", "again fetch config from cache error, return");
            return;
        }

        Map<String, JSONObject> dTraitFiledsMap = configHandler.getDTraitFiledsMap();
        if (dTraitFiledsMap.isEmpty()) {
            Logger.d("[dt] " + getTAG() + "parseCollectorByConfig# config map is empty");
            return;
        }
        // addLoader from AbsLoaderHandler turns each configured field into an entry in loaderList.
        addLoader(dTraitFiledsMap);
    }

    /**
     * Runs every loader in parallel on the dtrait priority executor and blocks until each has
     * finished; there is no timeout, so one slow loader delays the whole result.
     */
    @Override
    public void collect() {
        if (loaderList.size() <= 0) {
            Logger.d("[dt] " + getTAG() + "doCollect# futureList is 0, return.");
            return;
        }

        if (Logger.debug()) {
            Logger.i("[dt] " + getTAG() + "doCollect# futureList size: " + loaderList.size());
        }

        // ExecutorCompletionService hands back futures in completion order, so fast loaders are
        // merged while slow ones are still running.
        final CompletionService<ExtraLoaderInfo> taskCompletionService = new ExecutorCompletionService<>(ExecutorUtil.getDtraitPriorityExecutor());

        for (BaseExtraLoader task : loaderList) {
            Logger.i("[dt] " + getTAG() + "submitting task: " + task.getName() + ", Priority: " + task.getPriority());
            taskCompletionService.submit(task);
        }

        // Makes exactly loaderList.size() take calls, one per submitted task. A task that throws
        // is logged and skipped, so its factor is simply missing from basicDTraitMap.
        for (int index = 0; index < loaderList.size(); index++) {
            try {
                Future<ExtraLoaderInfo> completedFuture = taskCompletionService.take();
                ExtraLoaderInfo loaderInfo = completedFuture.get();
                parseBasicDtraitMap(loaderInfo, basicDTraitMap);
            } catch (Exception e) {
                Logger.e("[dt] " + getTAG() + "doCollect# error " + e.getMessage());
            }
        }

        DTraitPlainEvent.setFactorLoaderInfo(basicDTraitMap);
    }

    /**
     * Wraps one loader result as {value, index, duration, error} under the loader's name; a later
     * result with the same name replaces the earlier one.
     */
    private void parseBasicDtraitMap(ExtraLoaderInfo loaderInfo, Map<String, JSONObject> dataMap) throws Exception {
        JSONObject jsonObject = new JSONObject();
        // JSONObject.putOpt skips null values, so a loader with no error message produces no
        // "error" key at all.
        jsonObject.putOpt("value", loaderInfo.getData());
        jsonObject.putOpt("index", loaderInfo.getIndex());
        jsonObject.putOpt("duration", loaderInfo.getDuration());
        jsonObject.putOpt("error", loaderInfo.getErrorMsg());
        dataMap.put(loaderInfo.getName(), jsonObject);
        if (Logger.debug()) {
            Logger.d("[dt] " + getTAG() + "parseBasicDtraitMap# result: " + loaderInfo);
        }
    }

    /**
     * 等待加密特征值生成后，将其与device_id绑定上报
     *
     * @param deviceHeader deviceHeader
     */
    public void bindDTrait(JSONObject deviceHeader) {
        // Runs on the net executor because countDownLatch.await has no timeout and may block this
        // thread for a long time.
        ExecutorUtil.runOnNetExecutor(new Runnable() {
            @Override
            public void run() {
                // Only the HIGH entry is bound. The latch opens on the first encrypted value of
                // either risk type, so after waking the HIGH entry can still be null, and then
                // nothing is sent.
                EncryptDTraitEntry entry = encryptBasicDTraitCacheMap.get("dtrait_pk1");
                if (null == entry || TextUtils.isEmpty(entry.dtrait)) {
                    try {
                        Logger.d("[dt] " + getTAG() + "bindDt# start wait bindDTrait.....");
                        countDownLatch.await();
                        entry = encryptBasicDTraitCacheMap.get("dtrait_pk1");
                        Logger.d("[dt] bindDt# thread has awake......");
                    } catch (Exception e) {
                        DTraitTraceUtil.log(DTraitLogLevel.ERROR, "[device]", "bind_dtrait", "bindDt# error: encrypt drait has null? " + (null == entry), e);
                    }
                }
                if (null == entry) {
                    return;
                }

                JSONObject jsonObject = new JSONObject();
                try {
                    // optString returns "" when the header has no device_id, so the request is
                    // still sent, with an empty id.
                    jsonObject.putOpt("device_id", deviceHeader.optString("device_id"));
                    jsonObject.putOpt("encrypted_dtrait", entry.dtrait);
                    DTraitNetworkService.doBindDTraitRequest(context, jsonObject, isMarkNewUser(deviceHeader));
                    DTraitTraceUtil.log(DTraitLogLevel.DEBUG, "[device]", "bind_dtrait", "bindDt# success, request body: " + jsonObject);
                } catch (Exception e) {
                    Logger.e("[dt] " + getTAG() + "bindDt# parse json error: " + e.getMessage());
                }
            }
        });
    }

    /**
     * 获取明文值
     */
    public void generateBasicDTrait(String businessPath) {
        // Holds lock across the whole build, so a concurrent generateEncryptBase64DTrait waits for
        // both plaintext arrays to be complete.
        lock.lock();
        try {
            DTraitTraceUtil.start("02_generateBasicDTrait ");
            DTraitPlainEvent.setBusinessPath(businessPath);

            DTraitTraceUtil.start("02_01_wait_dtrait_version ");
            // Already built: returns without sending a plain event, so the result is computed only
            // once per instance.
            if (highBasicDTraitValue != null && highBasicDTraitValue.length > 0 && lowBasicDTraitValue != null && lowBasicDTraitValue.length > 0)
                return;

            // This can block up to 30 s when the version has not arrived yet; the wait happens
            // while lock is held.
            String dTraitVersion = getCacheOrWaitValue(businessPath, "02_01_wait_dtrait_version ", "dtrait_version");
            // A version equal to the string "-1000" is reported as missing from the server
            // response and ends the build with a failed plain event.
            if (TextUtils.equals(dTraitVersion, String.valueOf(-1000))) {
                //未获取到dtraitVersion
                DTraitTraceUtil.log(DTraitLogLevel.ERROR, businessPath, "02_generateBasicDTrait ",
                        "gbd# device_register response's dtrait_version is empty, default dtrait_version: " + dTraitVersion);
                onPlainEvent(false, "dtrait version from server is empty");
                return;
            }

            // high risk type
            if (highBasicDTraitValue != null && highBasicDTraitValue.length > 0) {
                Logger.d("[dt] gbd# highBasicDTraitValue build fail, return ");
                return;
            }

            // Callers such as getFastDtrait's paths may reach this before handleDTrait collected
            // anything, so the collection runs here with a freshly built registration header.
            if (basicDTraitMap.isEmpty()) {
                JSONObject defaultHeader = new JSONObject();
                RegistrationHeaderHelper.getHeader(context, defaultHeader, false);
                preHandleDTrait(defaultHeader);
                DTraitTraceUtil.log(DTraitLogLevel.DEBUG, businessPath, "02_generateBasicDTrait ", "gbd# basicDTraitMap is empty, again fetch collect().");
            }

            if (basicDTraitMap.isEmpty()) {
                DTraitTraceUtil.log(DTraitLogLevel.ERROR, businessPath, "02_generateBasicDTrait ", "gbd# basicDTraitMap is empty, fetch collect() failure return.");
                onPlainEvent(false, "basicDTraitMap is empty");
                return;
            }

            // Integer.parseInt throws on a version that is not numeric; the Throwable catch turns
            // that into a failed plain event.
            highBasicDTraitValue = dTraitNativeManager.getMMMapResult(basicDTraitMap, Integer.parseInt(dTraitVersion), 0, DTraitRiskType.HIGH.getValue());
            lowBasicDTraitValue = dTraitNativeManager.getMMMapResult(basicDTraitMap, Integer.parseInt(dTraitVersion), 0, DTraitRiskType.LOW.getValue());

            if (TextUtils.equals(RegistrationHeaderHelper.getChannel(), "local_test")) {
                for (String key : basicDTraitMap.keySet()) {
                    Logger.d("[dt] gbd# get basicDTraitMap map: " + key);
                }
            }

            // Success means both arrays are non-null and non-empty; one empty output marks the
            // whole build as failed.
            boolean result = (highBasicDTraitValue != null && highBasicDTraitValue.length > 0) && (lowBasicDTraitValue != null && lowBasicDTraitValue.length > 0);
            onPlainEvent(result, "");
        } catch (Throwable e) {
            DTraitTraceUtil.log(DTraitLogLevel.ERROR, businessPath, "02_generateBasicDTrait ", "gbd error: " + e.getMessage(), e);
            onPlainEvent(false, e.getMessage());
        } finally {
            lock.unlock();
        }
    }

    /**
     * Stops the 02 trace and reports its elapsed time, the outcome and the error text as one
     * DTraitPlainEvent.
     */
    private void onPlainEvent(boolean b, String errorMsg) {
        DTraitTraceUtil.stop("02_generateBasicDTrait ");
        DTraitPlainEvent.setPlainResult(b);
        DTraitPlainEvent.setError(errorMsg);
        DTraitPlainEvent.setDuration(DTraitTraceUtil.getElapsedTime("02_generateBasicDTrait "));
        DTraitPlainEvent.onEvent();
    }

    /**
     * 追加候选因子到基础因子map中
     *
     * @param header      device header
     * @param collectList 基础因子
     */
    private void appendCandidateFactorFromHeaders(JSONObject header, Map<String, JSONObject> collectList) {
        // Works on a copy made by Utils.copy so the caller's header is never modified. It only
        // does work when the config declares d_i1, and each "client_tun" entry in ipv6_list is
        // written to d_i1, so the last such entry wins.
        long startTime = System.currentTimeMillis();
        JSONObject copiedHeader = new JSONObject();
        Utils.copy(copiedHeader, header);
        Map<String, JSONObject> dTraitFiledsMap = configHandler.getDTraitFiledsMap();
        if (!dTraitFiledsMap.containsKey("d_i1")) {
            return;
        }
        DTraitTraceUtil.start("03_appendCandidateFactorFromHeaders ");
        JSONArray ipv6List = copiedHeader.optJSONArray("ipv6_list");
        if (ipv6List != null && ipv6List.length() > 0) {
            for (int index = 0; index < ipv6List.length(); index++) {
                try {
                    JSONObject jsonObject = ipv6List.getJSONObject(index);
                    String ipType = jsonObject.getString("type");
                    if ("client_tun".equals(ipType)) {
                        JSONObject i1FactorJson = new JSONObject();
                        i1FactorJson.putOpt("value", jsonObject.optString("value"));
                        JSONObject config = dTraitFiledsMap.get("d_i1");
                        // Takes the index from the d_i1 config, or -1 when that config is null;
                        // getInt throws if "index" is missing, and the catch then skips that
                        // entry.
                        i1FactorJson.putOpt("index", null != config ? config.getInt("index") : -1);
                        i1FactorJson.putOpt("duration", (System.currentTimeMillis() - startTime));
                        collectList.put("d_i1", i1FactorJson);
                    }
                } catch (Exception e) {
                    DTraitTraceUtil.stop("03_appendCandidateFactorFromHeaders ");
                    DTraitTraceUtil.log(DTraitLogLevel.DEBUG, "[device]", "03_appendCandidateFactorFromHeaders ", "appendCandidateFactorToMap# error:", e);

                }
            }
        }
    }

    /**
     * Appends "_" and the current time in whole seconds, as an 8-byte big-endian long, so each
     * ciphertext is stamped. Example: a 32-byte input gives 32 + 1 + 8 = 41 bytes. A null input
     * gives an empty array.
     */
    private byte[] appendTimeStampToBytesArray(byte[] srcBytes) {
        if (null == srcBytes)
            return new byte[0];

        byte[] separator = "_".getBytes();
        // Multiplying by 0.001 and casting truncates toward zero, e.g. 5,250 ms becomes 5.
        long timestamp = (long) (System.currentTimeMillis() * 0.001);
        ByteBuffer byteBuffer = ByteBuffer.wrap(new byte[srcBytes.length + separator.length + 8]);
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
        byteBuffer.put(srcBytes);
        byteBuffer.put(separator);
        byteBuffer.putLong(timestamp);
        return byteBuffer.array();
    }

    /**
     * Strictly later than expireAt counts as expired; expireAt is the creation time plus
     * configHandler.getDtraitExpireTime(), both in milliseconds.
     */
    public boolean isExpired(EncryptDTraitEntry entry) {
        return System.currentTimeMillis() > entry.getExpireAt();
    }

    /**
     * 缓存公钥，dtraitVersion和dt到本地
     *
     * @param info DTraitInfo
     */
    public void cacheDTraitInfo(DTraitInfo info) {
        // Replaces the in-memory info first, then writes its cache map to memory and to disk;
        // these are the same keys that loadDTraitInfo and getCacheOrWaitValue read.
        this.dTraitInfo = info;
        cacheHandler.updateMemoryCache(info.getCacheMap());
        cacheHandler.updateDiskCache(info.getCacheMap());
        DTraitTraceUtil.log(DTraitLogLevel.DEBUG, "[device]", "cacheDTraitInfo ", String.format("cDt# update dtraitInfo success from server: %s", (dTraitInfo != null ? dTraitInfo.toString() : "")));
    }

    //获取Dtrait token
    public String getDTraitToken() {
        // Returns "" until dTraitInfo has been loaded or set.
        return (null != dTraitInfo ? dTraitInfo.getDTraitToken() : "");
    }

    /**
     * cache key: dtrait_pk1 -- HIGH, dtrait_pk2 -- LOW
     *
     * @param expectedTime 期望设备id生成时间
     * @return encryptMessage
     */
    public Map<String, String> generateEncryptBase64DTrait(String businessPath, DTraitRiskType types, int expectedTime) {
        // Encrypts the plaintext for the given risk type and caches it. Later calls return the
        // cached header map until it expires. expectedTime is only recorded on the cipher event.
        lock.lock();
        try {
            DTraitCipherEvent.setBusinessPath(businessPath);
            DTraitCipherEvent.setExpectedTime(expectedTime);

            DTraitTraceUtil.start("04_generateBase64EncryptBasicDTrait ");
            // The event records HIGH as 0 and any other type as 1.
            DTraitCipherEvent.setRiskType(types == DTraitRiskType.HIGH ? 0 : 1);

            if (null != dTraitInfo) {
                String token = dTraitInfo.getDTraitToken();
                if (!TextUtils.isEmpty(token)) {
                    // Only the first quarter of the token is reported, truncated. Example: a
                    // 40-character token gives 10 characters, and a 3-character token gives 0.
                    DTraitCipherEvent.setdT(token.substring(0, (int) (token.length() * 0.25)));
                }
            }

            // Without both plaintext arrays there is nothing to encrypt; an empty map is returned,
            // and the finally block still reports the event.
            if (highBasicDTraitValue == null || lowBasicDTraitValue == null) {
                Logger.w("[dt] " + "ed# highBasicDTraitValue or lowBasicDTraitValue is null", null);
                return new ConcurrentHashMap<>();
            }
            // Maps HIGH to "dtrait_pk1" and LOW to "dtrait_pk2", giving both the cache key and the
            // public-key name.
            Pair<String, byte[]> result = getBasicDTraitPair(types);
            byte[] basicDTraitBytes = result.second;
            String publicKeyType = result.first;
            EncryptDTraitEntry entry = encryptBasicDTraitCacheMap.get(publicKeyType);
            // A cache hit needs a non-empty ciphertext and an unexpired entry; an expired entry is
            // re-encrypted below and replaced.
            if (null != entry && !TextUtils.isEmpty(entry.dtrait) && !isExpired(entry)) {
                DTraitCipherEvent.setUseCache(true);
                if (Logger.debug())
                    Logger.d("[dt] ed# return second memory " + types + " type cache!");
                return entry.getDtraitMap();
            }

            Logger.d("[dt] ", "generateEncryptBase64DTrait# start generate key" + publicKeyType);
            // The key may block up to 30 s while lock is held; if it is still empty after that, an
            // empty map is returned and hasPK is recorded as false.
            String publicKey = getCacheOrWaitValue(businessPath, "04_01_wait_public_key ", publicKeyType);
            if (null != dTraitInfo && !TextUtils.isEmpty(publicKey)) {
                //公钥获取结果
                DTraitCipherEvent.setHasPK(true);
                byte[] encryptBytes = appendTimeStampToBytesArray(basicDTraitBytes);
                // The result has the form "<key version>_<Base64 RSA ciphertext>", where the key
                // version comes from dTraitInfo for this risk type.
                String encryptData = dTraitInfo.getPKVersionByType(types) + "_" + Utils.getEncryptBase64StrByRSA(encryptBytes, publicKey);
                entry = new EncryptDTraitEntry(encryptData, dTraitInfo.getDTraitToken(), (System.currentTimeMillis() + configHandler.getDtraitExpireTime()));
                encryptBasicDTraitCacheMap.put(publicKeyType, entry);
                // The first stored entry of either type releases bindDTrait, and the flag keeps
                // later successes from touching the latch.
                if (!isBindDTraitCountDown.get()) {
                    countDownLatch.countDown();
                    isBindDTraitCountDown.set(true);
                }
                return entry.getDtraitMap();
            } else {
                //公钥获取结果
                DTraitCipherEvent.setHasPK(false);
                return new ConcurrentHashMap<>();
            }
        } catch (Throwable e) {
            DTraitTraceUtil.log(DTraitLogLevel.ERROR, businessPath, "04_generateBase64EncryptBasicDTrait ", "ed# encrypt msg= " + e.getMessage(), e);
            DTraitTraceUtil.stop("04_generateBase64EncryptBasicDTrait ");
            DTraitTraceUtil.reportLogs(context);
            return new ConcurrentHashMap<>();
        } finally {
            DTraitTraceUtil.stop("04_generateBase64EncryptBasicDTrait ");
            // Reports success whenever any entry is cached, including one of the other risk type
            // or one from an earlier call.
            DTraitCipherEvent.setEncryptResult(!encryptBasicDTraitCacheMap.isEmpty());
            DTraitCipherEvent.setDuration(DTraitTraceUtil.getElapsedTime("04_generateBase64EncryptBasicDTrait "));

            //首次生成设备ID的耗时
            if (!encryptBasicDTraitCacheMap.isEmpty()) {
                DTraitCipherEvent.setFirstGenDtraitTime();
                DTraitMissEvent.onEvent();
            }
            DTraitCipherEvent.onEvent();
            lock.unlock();
        }
    }


    /**
     * Despite the parameter name, this also fetches "dtrait_version". It returns the cached value
     * at once; otherwise it waits up to 30 s for one cache update and reads again, returning
     * whatever is there, possibly empty.
     */
    private String getCacheOrWaitValue(String businessPath, String traceName, String publicKeyType) {
        String pubKey = cacheHandler.getCacheOrFromDisk(publicKeyType);
        if (TextUtils.isEmpty(pubKey)) {
            DTraitTraceUtil.start(traceName);
            if (cacheHandler.awaitUpdate(WAIT_PUBLIC_KEY_TIME, TimeUnit.SECONDS)) {
                pubKey = cacheHandler.getCacheOrFromDisk(publicKeyType);
            }
            DTraitTraceUtil.stop(traceName);
            DTraitTraceUtil.log(DTraitLogLevel.DEBUG, businessPath, traceName, String.format("%s# wait value..., excepted time:%ss", traceName, WAIT_PUBLIC_KEY_TIME));
        }
        return pubKey;
    }

    /**
     * Returns the cache/public-key name with the matching plaintext array, which may be null if
     * generateBasicDTrait has not finished.
     */
    private Pair<String, byte[]> getBasicDTraitPair(DTraitRiskType types) {
        byte[] basicValue = null;
        String key = "";
        switch (types) {
            case HIGH:
                key = "dtrait_pk1";
                basicValue = highBasicDTraitValue;
                break;
            case LOW:
                key = "dtrait_pk2";
                basicValue = lowBasicDTraitValue;
                break;
        }
        return new Pair<>(key, basicValue);
    }

    /**
     * True only when both "device_id" and "install_id" are stored in the AppLog stats preferences
     * and at least one of them is empty; if either key is absent the user is not marked as new.
     */
    private boolean isMarkNewUser() {
        SharedPreferences sp = AppLogConstants.getApplogStatsSp(context);
        boolean isNewUser = false;
        if (sp.contains("device_id") && sp.contains("install_id")) {
            boolean isEmptyDeviceId = TextUtils.isEmpty(sp.getString("device_id", ""));
            boolean isEmptyInstallId = TextUtils.isEmpty(sp.getString("install_id", ""));
            isNewUser = isEmptyDeviceId || isEmptyInstallId;
        }
        return isNewUser;
    }

    /**
     * Runs the native build for the fast arrays on the given map. It does nothing on an empty map
     * or when both fast arrays already exist, and it swallows every failure after logging it.
     */
    private void generateFastBasicDtrait(String businessPath, Map<String, JSONObject> basicDTMap) {
        if (basicDTMap.isEmpty()) {
            Logger.e("[dt] fast_dt# basicDTMap is empty, not generate fast dt");
            return;
        }
        try {
            if (highBasicFastDTraitValue != null && highBasicFastDTraitValue.length > 0 && lowBasicFastDTraitValue != null && lowBasicFastDTraitValue.length > 0)
                return;

            Logger.d("[dt] fast_dt# start generate fast basic map~");

            // Blocks up to 30 s for the version, and getFastDtrait calls this while holding
            // fastDtraitLock.
            String dTraitVersion = getCacheOrWaitValue(businessPath, "generate_fast_dt", "dtrait_version");
            if (TextUtils.equals(dTraitVersion, String.valueOf(-1000))) {
                DTraitTraceUtil.log(DTraitLogLevel.ERROR, businessPath, "generate_fast_dt", "fast_dt# dt_version is empty, return");
                return;
            }

            // Same version and native call as the full build, applied to whichever map the caller
            // supplied.
            highBasicFastDTraitValue = dTraitNativeManager.getMMMapResult(basicDTMap, Integer.parseInt(dTraitVersion), 0, DTraitRiskType.HIGH.getValue());
            lowBasicFastDTraitValue = dTraitNativeManager.getMMMapResult(basicDTMap, Integer.parseInt(dTraitVersion), 0, DTraitRiskType.LOW.getValue());

            boolean result = (highBasicFastDTraitValue != null && highBasicFastDTraitValue.length > 0) && (lowBasicFastDTraitValue != null && lowBasicFastDTraitValue.length > 0);
            if (result && TextUtils.equals(RegistrationHeaderHelper.getChannel(), "local_test")) {
                Logger.d("[dt] fast_dt# generated fast d-trait with map keys: " + basicDTMap.keySet());
            }
        } catch (Throwable t) {
            DTraitTraceUtil.log(DTraitLogLevel.ERROR, businessPath, "generate_fast_dt", "fast_dt# error: " + t.getMessage(), t);
        }
    }

    /**
     * Sends one cipher event tagged as a fast request, with the time elapsed since the caller's
     * start time.
     */
    private void handleFastDtraitEvent(String businessPath, long startTime, DTraitRiskType type) {
        DTraitCipherEvent.setBusinessPath(businessPath);
        DTraitCipherEvent.setUseFastDT(true);
        DTraitCipherEvent.setDuration(System.currentTimeMillis() - startTime);
        DTraitCipherEvent.setRiskType(type == DTraitRiskType.HIGH ? 0 : 1);
        DTraitCipherEvent.onEvent();
    }

    /**
     * Generates a fast device DTrait using pre-collected data.
     * It leverages existing cached basic DTrait data to avoid heavy processing,
     * and only loads the d_r0 factor when no basic data is available.
     *
     * @param businessPath Business identifier for tracking
     * @param riskType     Risk level classification of the DTrait
     * @return Map containing key-value pairs for DTrait
     * @throws Exception If DTrait generation or encryption fails
     */
    public Map<String, String> getFastDtrait(String businessPath, DTraitRiskType riskType) throws Exception {
        // Unlike the full path, the public key is read from cache without waiting, and every
        // outcome, including early exits, ends with handleFastDtraitEvent.
        final long startTime = System.currentTimeMillis();

        // Get basic information
        Pair<String, byte[]> basicInfo = getBasicDTraitPair(riskType);
        String publicKey = basicInfo.first;
        // The key name in basicInfo.first doubles as the cache key, and encryptPublicKey is the
        // key text read under that name.
        String encryptPublicKey = cacheHandler.getCacheOrFromDisk(publicKey);
        final JSONObject config = configHandler.getDTraitFiledsMap().get("d_r0");

        // Without a cached public key or a d_r0 config entry nothing can be built, so an empty map
        // is returned at once.
        if (TextUtils.isEmpty(encryptPublicKey) || null == config) {
            DTraitCipherEvent.setHasPK(!TextUtils.isEmpty(encryptPublicKey));
            DTraitCipherEvent.setHasConfig(null != config);
            DTraitCipherEvent.setEncryptResult(false);
            handleFastDtraitEvent(businessPath, startTime, riskType);
            return new ConcurrentHashMap<>();
        }

        DTraitCipherEvent.setHasPK(true);
        DTraitCipherEvent.setHasConfig(true);

        // Layer 1: Check complete cache
        EncryptDTraitEntry entry =  encryptBasicDTraitCacheMap.get(publicKey);
        // Full-cache hits require a non-empty token rather than a non-empty ciphertext, so entries
        // created without a token fall through to the fast cache.
        if (null != entry && !TextUtils.isEmpty(entry.token) && !isExpired(entry)) {
            if (Logger.debug()) {
                Logger.i("[dt] ", "fast_dt# use complete cache, size=" + entry.getDtraitMap().size() + ", " + Thread.currentThread().getName());
            }
            DTraitCipherEvent.setEncryptResult(true);
            DTraitCipherEvent.setUseCache(true);
            DTraitCipherEvent.setUseCompleteCacheInFastDT(true);
            handleFastDtraitEvent(businessPath, startTime, riskType);
            return entry.getDtraitMap();
        }

        // Layer 2: Check fast cache
        entry = encryptFastDTraitCacheMap.get(publicKey);
        // The fast cache is read without the lock; a hit here avoids contention on fastDtraitLock.
        if (null != entry && !TextUtils.isEmpty(entry.token) && !isExpired(entry)) {
            if (Logger.debug()) {
                Logger.i("[dt] ", "fast_dt# use fast cache, size=" + entry.getDtraitMap().size() + ", " + Thread.currentThread().getName());
            }
            DTraitCipherEvent.setEncryptResult(true);
            DTraitCipherEvent.setUseCache(true);
            handleFastDtraitEvent(businessPath, startTime, riskType);
            return entry.getDtraitMap();
        }

        // Layer 3: Generate new DTrait
        try {
            // After acquiring the lock, the fast cache is checked again so that threads that
            // waited reuse the entry the first thread built.
            fastDtraitLock.lock();
            // Double check fast cache after acquiring lock
            entry = encryptFastDTraitCacheMap.get(publicKey);
            if (null != entry && !TextUtils.isEmpty(entry.token) && !isExpired(entry)) {
                if (Logger.debug()) {
                    Logger.i("[dt] ", "fast_dt# use fast cache by dcl, size=" + entry.getDtraitMap().size() + ", " + Thread.currentThread().getName());
                }
                DTraitCipherEvent.setEncryptResult(true);
                DTraitCipherEvent.setUseCache(true);
                return entry.getDtraitMap();
            }

            Logger.i("[dt] ", "fast_dt# starting generation...");

            // Full plaintext bytes, when present, are encrypted directly, but the result is stored
            // only in the fast cache.
            byte[] basicDTraitBytes = basicInfo.second;
            // Fast Path: Use complete basic dtrait bytes
            if (null != basicDTraitBytes && basicDTraitBytes.length > 0) {
                Logger.i("[dt] ", "fast_dt# using complete basic dt cache.");
            } else {
                // Fast arrays are built at most once: from the full factor map if collection has
                // run, otherwise from only the d_r0 factor loaded synchronously here.
                if (highBasicFastDTraitValue == null || lowBasicFastDTraitValue == null) {
                    // Mid Path：Generate with available basic data
                    if (!basicDTraitMap.isEmpty()) {
                        Logger.i("[dt] ", "fast_dt# using complete basic dt raw data");
                        generateFastBasicDtrait(businessPath, basicDTraitMap);
                    } else {
                        // Slow Path：Load the d_r0 factor and generate fast data
                        Logger.i("[dt] ", "fast_dt# fast basic dt cache is missing, generating...");
                        // The loader is created directly from the d_r0 config; its result counts
                        // only when the data is non-empty.
                        ExtraLoaderInfo result = new DR0Loader(context, config).doLoad();
                        if (null != result && !TextUtils.isEmpty(result.getData())) {
                            parseBasicDtraitMap(result, basicFastDTraitMap);
                            generateFastBasicDtrait(businessPath, basicFastDTraitMap);
                        }
                    }
                }
                // Forces the switch below to pick the fast array for the requested risk type.
                basicDTraitBytes = null;
            }

            if (null == basicDTraitBytes) {
                switch (riskType) {
                    case HIGH:
                        basicDTraitBytes = highBasicFastDTraitValue;
                        break;
                    case LOW:
                        basicDTraitBytes = lowBasicFastDTraitValue;
                        break;
                }
            }

            String encryptData = "";
            if (null != basicDTraitBytes && basicDTraitBytes.length > 0) {
                byte[] encryptBytes = appendTimeStampToBytesArray(basicDTraitBytes);
                // Uses dTraitInfo without a null check; any exception propagates to the caller,
                // while finally still reports the event and releases the lock.
                encryptData = dTraitInfo.getPKVersionByType(riskType) + "_" + Utils.getEncryptBase64StrByRSA(encryptBytes, encryptPublicKey);
                entry = new EncryptDTraitEntry(encryptData, dTraitInfo.getDTraitToken(), (System.currentTimeMillis() + configHandler.getDtraitExpireTime()));
                encryptFastDTraitCacheMap.put(publicKey, entry);
                if (Logger.debug()) {
                    Logger.i("[dt] ", "fast_dt# fallback result=" + (null != entry ? entry.getDtraitMap().size() == 2 : false));
                }
                // Record generation result for monitoring
                DTraitCipherEvent.setEncryptResult(!TextUtils.isEmpty(encryptData));
                DTraitCipherEvent.setUseCache(false);
                return entry.getDtraitMap();
            } else {
                // Return empty map only if all generation attempts fail
                DTraitCipherEvent.setEncryptResult(!TextUtils.isEmpty(encryptData));
                return new ConcurrentHashMap<>();
            }

        } finally {
            // Runs for every exit from the locked section, including the double-checked cache hit.
            handleFastDtraitEvent(businessPath, startTime, riskType);
            fastDtraitLock.unlock();
        }
    }


    /**
     * Immutable result entry whose map holds up to two request headers: the ciphertext and the
     * token, each added only when non-empty.
     */
    public static class EncryptDTraitEntry {
        private final String dtrait;
        private final String token;
        private final long expireAt;
        private final Map<String, String> map;

        /**
         * The map is built once at construction, so getDtraitMap returns the same instance to
         * every caller.
         */
        public EncryptDTraitEntry(String dtrait, String token, long expireAt) {
            this.dtrait = dtrait;
            this.token = token;
            this.expireAt = expireAt;
            map = new ConcurrentHashMap<>();
            if (!TextUtils.isEmpty(dtrait)) {
                map.put("x-tt-device-dtrait", dtrait);
            }
            if (!TextUtils.isEmpty(token)) {
                map.put("x-tt-device-dtrait-token", token);
            }
        }

        public long getExpireAt() {
            return expireAt;
        }

        /**
         * Returns the shared map rather than a copy; callers that change it change the cached
         * entry.
         */
        public Map<String, String> getDtraitMap() {
            return map;
        }
    }

}
