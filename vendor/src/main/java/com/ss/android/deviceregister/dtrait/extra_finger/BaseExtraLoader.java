/*
 * Serves as the base for loaders that each collect one piece of data and report it as an
 * ExtraLoaderInfo. Subclasses supply getName and load. doLoad times load and fills the info, and
 * call delegates to doLoad. A loader can therefore be submitted directly to DtraitPriorityPool,
 * which reads its priority through getPriority.
 */
package com.ss.android.deviceregister.dtrait.extra_finger;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.ss.android.deviceregister.dtrait.DTraitService;
import com.ss.android.deviceregister.dtrait.constant.DTraitConstant;
import com.ss.android.deviceregister.dtrait.executor.DtraitPriorityPool;
import com.ss.android.deviceregister.dtrait.manager.DTraitNativeManager;
import com.ss.android.deviceregister.dtrait.model.ExtraLoaderInfo;

import org.json.JSONObject;

public abstract class BaseExtraLoader implements DtraitPriorityPool.PriorityCallable<ExtraLoaderInfo>, Comparable<BaseExtraLoader> {

    public abstract String getName();

    public abstract String load();

    protected Context context;
    protected JSONObject configData;

    protected final ExtraLoaderInfo extraLoaderInfo;

    protected final DTraitConstant.TaskPriority priority;

    /**
     * Subclasses may set this during load; doLoad copies it into the result afterwards.
     */
    protected String errorMsg = "";

    protected DTraitNativeManager dTraitNativeManager;

    public BaseExtraLoader(Context ctx, JSONObject configData, DTraitConstant.TaskPriority priority) {
        this.context = ctx;
        this.configData = configData;
        this.extraLoaderInfo = new ExtraLoaderInfo();
        this.priority = priority;
        // Resolved once at construction from the service instance for this context.
        this.dTraitNativeManager = DTraitService.getInstance(ctx).getDTraitNativeManager();
    }

    @Override
    public int compareTo(BaseExtraLoader other) {
        // Sorts by descending ordinal: the loader whose TaskPriority constant has the larger
        // ordinal sorts first.
        return other.priority.ordinal() - this.priority.ordinal();
    }

    @Override
    public int getPriority() {
        // 与 DtraitPriorityPool.Priority 的取值保持一致
        switch (priority) {
            case HIGH:
                return 10;
            case LOW:
                return 1;
            default:
                return 5;
        }
    }

    /**
     * Returns the same info object on every call. If any step throws, the error is logged and the
     * partly filled object is returned. For example, with a null configData the has check throws
     * after data, name, duration and error message are already set.
     */
    public ExtraLoaderInfo doLoad() {
        try {
            long startTime = System.currentTimeMillis();
            String data = load();
            long endTime = System.currentTimeMillis();
            extraLoaderInfo.setData(data);
            extraLoaderInfo.setName(getName());
            extraLoaderInfo.setDuration(endTime - startTime);
            extraLoaderInfo.setErrorMsg(getErrorMsg());
            extraLoaderInfo.toJSON();
            if (configData.has("index")){
                extraLoaderInfo.setIndex(configData.optInt("index"));
            }
        } catch (Exception e) {
            Logger.e("[dt] " + getName() + " doLoad# error " + e.getMessage());
        }
        return extraLoaderInfo;
    }

    private String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public ExtraLoaderInfo call() throws Exception {
        return doLoad();
    }
}
