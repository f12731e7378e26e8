// Stand-in for the APM frame-drop tracer (com.bytedance.apm.trace.fps.RealFpsTracer): keeps its scene, drop choice,
// custom tags and callback; the frame counting is its subclass's (no frame source feeds it here).
package com.bytedance.apm.trace.fps;

import org.json.JSONObject;

public abstract class RealFpsTracer extends FpsTracer {
    protected final String scene;
    protected final boolean allowDrop;
    protected final JSONObject customTags;
    protected FpsTracer.IFPSCallBack callBack;

    public RealFpsTracer(String scene) {
        this(scene, false);
    }

    public RealFpsTracer(String scene, boolean allowDrop) {
        this(scene, allowDrop, null);
    }

    public RealFpsTracer(String scene, boolean allowDrop, JSONObject customTags) {
        this.scene = scene;
        this.allowDrop = allowDrop;
        this.customTags = customTags;
    }

    public void setIFPSCallBack(FpsTracer.IFPSCallBack iFPSCallBack) {
        callBack = iFPSCallBack;
    }

    public abstract void doDropCompute(long droppedCount);

    public abstract void doReportAndCalculateFps(long startTime, long endTime);
}
