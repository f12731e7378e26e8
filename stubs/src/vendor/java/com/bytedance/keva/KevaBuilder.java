// Stand-in for the Keva engine's builder (com.bytedance.keva.KevaBuilder): the preload settings KevaInnerPreloader
// reads (times in ms, buffer in tenths); the version mask 1 keeps the version code as it is.
package com.bytedance.keva;

public class KevaBuilder {
    public int mTimeMsLoadThreshold;
    public int mPercentPreloadBuffer;
    public int mUpdateVersionCode;
    public int mVersionMask = 1;
    public int mTimeMsPreloadDelay;
    public int mTimeMsToAvoidCollide;
}
