/*
 * Runs one collect-and-report cycle after a configured delay. It takes loader config from the
 * cache key d_data or from the server, builds loaders from it, runs them on the dtrait executor
 * and gathers their results by name. It then encrypts each result, may add a dtrait value, and
 * uploads the bundle on the network executor. The server's reply is saved as the next loader
 * config. The delayed steps must run in order, because collect reads the loaders added by
 * addCollectors and report reads the map filled by collect.
 */
package com.ss.android.deviceregister.dtrait.handler;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.ss.android.deviceregister.base.RegistrationHeaderHelper;
import com.ss.android.deviceregister.dtrait.DTraitService;
import com.ss.android.deviceregister.dtrait.constant.DTraitRiskType;
import com.ss.android.deviceregister.dtrait.extra_finger.BaseExtraLoader;
import com.ss.android.deviceregister.dtrait.extra_finger.ExtraLoaderConfigHandler;
import com.ss.android.deviceregister.dtrait.handler.abs.AbsLoaderHandler;
import com.ss.android.deviceregister.dtrait.manager.DTraitCacheManager;
import com.ss.android.deviceregister.dtrait.manager.DTraitNativeManager;
import com.ss.android.deviceregister.dtrait.model.DTraitConfig;
import com.ss.android.deviceregister.dtrait.model.ExtraLoaderInfo;
import com.ss.android.deviceregister.dtrait.network.DTraitNetworkService;
import com.ss.android.deviceregister.dtrait.utils.Utils;
import com.ss.android.deviceregister.executor.ExecutorUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class DTraitCollectHandlerImpl extends AbsLoaderHandler {
    /**
     * Loader results keyed by loader name; a later result under the same name replaces the earlier
     * one. collect fills this map and report reads it.
     */
    private final Map<String, ExtraLoaderInfo> extraLoaderInfoMap = new HashMap<>();
    private final List<String> whiteList = new ArrayList<>();
    /**
     * Volatile because report writes it on the handler thread and the network-executor task reads
     * it.
     */
    private volatile String encryptDTraitResult = "";

    public DTraitCollectHandlerImpl(Context context, ExtraLoaderConfigHandler configHandler, DTraitCacheManager cacheHandler, DTraitNativeManager dTraitNativeManager) {
        super(context, configHandler, cacheHandler);
    }

    @Override
    public List<String> getLoaderWhiteList() {
        // These names match the keys that loaders return from getName, such as d_b0, d_m0 and
        // d_r0.
        whiteList.add("d_i0");
        whiteList.add("d_a0");
        whiteList.add("d_r0");
        whiteList.add("d_b0");
        whiteList.add("d_m0");
        return whiteList;
    }

    public void doDTraitCollectReport(final JSONObject deviceHeader) {
        Logger.d("[dt] " + getTAG() + "start collect loader......");
        // postDelayed waits configHandler.getDelayTime() milliseconds before running the task. An
        // exception at any step is logged and ends the whole cycle.
        ExecutorUtil.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                JSONObject header = new JSONObject();
                JSONObject loaderConfig = new JSONObject();
                try {
                    // These fields are put into the caller's JSONObject itself, so the caller's
                    // header object changes too.
                    deviceHeader.putOpt("device_type", Build.MODEL);
                    deviceHeader.putOpt("device_platform", "android");
                    header.putOpt("header", Utils.encryptByBDSword(deviceHeader));
                    String data = cacheHandler.getCacheOrFromDisk("d_data");
                    // Cached config is wrapped as message ok plus data, so it passes through
                    // parseLoaderConfig the same way the server reply does.
                    if (!TextUtils.isEmpty(data)) {
                        loaderConfig.putOpt("message", "ok");
                        loaderConfig.putOpt("data", data);
                        Logger.d("[dt] " + getTAG() + "get config from cache.");
                    } else {
                        loaderConfig = DTraitNetworkService.doStatsCollectRequest(context, header, isMarkNewUser(deviceHeader));
                        Logger.d("[dt] " + getTAG() + "get config from server.");
                    }
                    configHandler.parseLoaderConfig(loaderConfig);
                    addCollectors();
                    collect();
                    report(deviceHeader);
                } catch (Exception e) {
                    Logger.e("[dt] " + getTAG() + "handleCollect#error " + e.getMessage());
                }

            }
        }, configHandler.getDelayTime());
    }

    @Override
    public void addCollectors() {
        final Map<String, JSONObject> configMap = configHandler.getFiledsMap();
        // With no configured fields no loader is added, and collect then returns early because the
        // loader list is empty.
        if (configMap.isEmpty()) {
            Logger.d("[dt] " + getTAG() + "parseCollectorByConfig# config map is empty");
            return;
        }
        addLoader(configMap);
    }

    @Override
    public void collect() {
        if (loaderList.size() <= 0) {
            Logger.d("[dt] " + "doCollect# futureList is 0, return.");
            return;
        }
        final long start = System.currentTimeMillis();
        Logger.d("[dt] " + "doCollect# futureList size: " + loaderList.size());

        // The completion service returns futures in the order tasks finish, so one slow loader
        // does not hold up results from faster ones.
        final CompletionService<ExtraLoaderInfo> completionService = new ExecutorCompletionService<>(ExecutorUtil.getDtraitExecutor());
        for (final BaseExtraLoader baseExtraLoader : loaderList) {
            completionService.submit(baseExtraLoader);
        }

        // 遍历取出执行结果
        for (int i = 0; i < loaderList.size(); i++) {
            try {
                // 最多等待 30 秒获取先完成的任务，得到Future对象
                // 根据Future对象，取出任务结果
                final Future<ExtraLoaderInfo> future = completionService.poll(30, TimeUnit.SECONDS);
                // A timed-out poll uses up one slot, and no later poll in this loop is made for
                // it.
                if (future == null) {
                    Logger.e("[dt] " + getTAG() + "doCollect# future null");
                    continue;
                }
                // If a loader threw, get rethrows its exception wrapped in an ExecutionException.
                // The catch logs it and continues with the next result.
                final ExtraLoaderInfo extraLoaderInfo = future.get();
                extraLoaderInfoMap.put(extraLoaderInfo.getName(), extraLoaderInfo);
                if (Logger.debug()) {
                    Logger.d("[dt] " + getTAG() + "doCollect# result: " + extraLoaderInfo);
                }
            } catch (Exception e) {
                Logger.e("[dt] " + getTAG() + "doCollect# error " + e.getMessage());
            }
        }

        final long end = System.currentTimeMillis();
        Logger.d("[dt] " + "doCollect# cost time=" + (end - start));
    }

    private void report(final JSONObject deviceHeader) {
        // Nothing is uploaded when no loader produced a result.
        if (extraLoaderInfoMap.size() <= 0) {
            Logger.d("[dt] " + getTAG() + "doReport# loaderInfoList is 0, return.");
            return;
        }
        final JSONObject data = new JSONObject();

        for (final Map.Entry<String, ExtraLoaderInfo> entry : extraLoaderInfoMap.entrySet()) {
            try {
                // Each result is encrypted on its own and stored under its loader name.
                data.putOpt(entry.getKey(), Utils.encryptByBDSword(entry.getValue().getResult()));
            } catch (final JSONException e) {
                Logger.e("[dt] " + getTAG() + "doReport# error " + e.getMessage());
            }
        }

        // 获取 dtrait
        if (DTraitConfig.isEnableDTrait()) {
            // The dtrait lookup runs here, before the upload task is queued, with 30000 passed as
            // its limit. That way encryptDTraitResult is set before the task reads it. When dtrait
            // is disabled, the field keeps its previous value.
            Logger.d("[dt] " + getTAG() + "LoaderManager#statsCollect start get dtrait...... ");
            encryptDTraitResult = DTraitService.getInstance(context).getDTraitManager()
                    .getDTrait("[status_collect]", DTraitRiskType.HIGH, 30000).get("x-tt-device-dtrait");
        }

        ExecutorUtil.runOnNetExecutor(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonBody = new JSONObject();
                try {
                    deviceHeader.putOpt("encrypted_dtrait", encryptDTraitResult);
                    deviceHeader.putOpt("device_type", Build.MODEL);
                    deviceHeader.putOpt("device_platform", "android");
                    jsonBody.putOpt("header", Utils.encryptByBDSword(deviceHeader));
                    // client_time is in seconds; for example, 1,700,000,000,123 ms becomes
                    // 1,700,000,000.
                    jsonBody.putOpt("client_time", System.currentTimeMillis() / 1000);
                    jsonBody.putOpt("data", data);
                    jsonBody.putOpt("version", configHandler.getVersion());
                    // The plain, unencrypted header is logged only on the local_test channel.
                    if (TextUtils.equals(RegistrationHeaderHelper.getChannel(), "local_test")) {
                        Logger.d("[dt] " + getTAG() + "LoaderManager#statsCollect request body.headers: " + deviceHeader);
                    }
                } catch (Exception e) {
                    Logger.d("[dt] " + getTAG() + "LoaderManager#parse json error: " + e.getMessage());
                }
                // The upload reply goes to updateSpLoaderConfig, so each report can change the
                // loader config for later cycles.
                JSONObject serverConfig = DTraitNetworkService.doStatsCollectRequest(context, jsonBody, isMarkNewUser(deviceHeader));
                configHandler.updateSpLoaderConfig(serverConfig);
            }
        });
    }

    @Override
    public String getTAG() {
        return "[collectLoader] ";
    }
}
