// Stand-in for the Keva engine's builder (com.bytedance.keva.KevaBuilder): the preload settings KevaInnerPreloader
// reads (times in ms, buffer in tenths); the version mask 1 keeps the version code as it is. The shared builder holds
// the context Keva keeps its repos with (see Keva).
package com.bytedance.keva;

import android.content.Context;

public class KevaBuilder {
    private static final KevaBuilder INSTANCE = new KevaBuilder();

    private volatile Context mContext;

    public int mTimeMsLoadThreshold;
    public int mPercentPreloadBuffer;
    public int mUpdateVersionCode;
    public int mVersionMask = 1;
    public int mTimeMsPreloadDelay;
    public int mTimeMsToAvoidCollide;

    public static KevaBuilder getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        Context app = context.getApplicationContext();
        mContext = app != null ? app : context;
    }

    public Context getContext() {
        return mContext;
    }
}
