/*
 * Facade over DTraitProcessor. It builds the processor with a new DTraitCacheManager for the
 * context and the given native manager, then forwards each call unchanged. The only extra step is
 * in handleDTrait, which marks SDK init as finished in DTraitTimeMonitorEvent before handing the
 * config on.
 */
package com.ss.android.deviceregister.dtrait.manager;

import android.content.Context;

import com.ss.android.deviceregister.dtrait.DTraitProcessor;
import com.ss.android.deviceregister.dtrait.constant.DTraitRiskType;
import com.ss.android.deviceregister.dtrait.model.DTraitInfo;
import com.ss.android.deviceregister.dtrait.model.DTraitTimeMonitorEvent;

import java.util.Map;

import org.json.JSONObject;

public class DTraitManager {
    private final DTraitProcessor dTraitProcessor;
    public DTraitManager(Context context, DTraitNativeManager dTraitNativeManager) {
        // Each DTraitManager creates its own cache manager, so two managers never share an
        // in-memory cache.
        this.dTraitProcessor = new DTraitProcessor(context, new DTraitCacheManager(context), dTraitNativeManager);
    }

    public void preHandleConfigForDTrait() {
        this.dTraitProcessor.preHandleConfigForDTrait();
    }

    public void handleDTrait(JSONObject configResponse, String from) {
        // The init-finish mark is set before processing, so it is recorded even if the processor
        // throws.
        DTraitTimeMonitorEvent.setSdkInitFinish();
        this.dTraitProcessor.handleDTrait(configResponse, from);
    }
    public void collectLoaderReport(JSONObject loaderReportJson) {
        this.dTraitProcessor.doDTraitCollectReport(loaderReportJson);
    }

    public void parseDTraitInfo(DTraitInfo dTraitInfo) {
        this.dTraitProcessor.cacheDTraitInfo(dTraitInfo);
    }

    public void bindDTrait(JSONObject binPackage) {
        this.dTraitProcessor.bindDTrait(binPackage);
    }

    public Map<String, String> getDTrait(String path, DTraitRiskType riskType, int syncMaxTime) {
        return this.dTraitProcessor.getDTrait(path, riskType, syncMaxTime);
    }

    /**
     * Forwards the caller's useFast choice; the three-argument overload leaves that choice to the
     * processor.
     */
    public Map<String, String> getDTrait(String path, DTraitRiskType riskType, int syncMaxTime, boolean useFast) {
        return this.dTraitProcessor.getDTrait(path, riskType, syncMaxTime, useFast);
    }
}
