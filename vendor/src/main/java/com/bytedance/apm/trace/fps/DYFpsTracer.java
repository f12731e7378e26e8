/*
 * Turns per-frame drop readings into dropped-frame counts and groups them into statistics inside
 * an FpsDataItem. Each doDropCompute call counts one frame. For a positive reading it converts the
 * reading into dropped frames, caps the result, adds it to the totals, records block time and the
 * largest drop, and puts it into one of four severity levels. doReportAndCalculateFps then works
 * out an fps value from the frame and drop counts, gives the item to the data-item callback, and
 * resets all the counters for the next window.
 */
package com.bytedance.apm.trace.fps;

import com.bytedance.apm.util.FpsUtil;

import org.json.JSONObject;

public class DYFpsTracer extends RealFpsTracer {

    private final static String TAG = "DYFpsTracer";
    private FpsTracer.IFPSCallBack mIFPSCallBack;
    private volatile IFpsDataItemCallback mIFpsDataItemCallback;
    private FpsDataItem fpsDataItem = new FpsDataItem();
    private int maxDropCount = 0;

    /**
     * Lower bounds of the severity levels: with the defaults, a drop of 1–2 counts as level 1, 3–6
     * as level 2, 7–13 as level 3 and 14 or more as level 4; a drop of 0 is not counted in any
     * level.
     */
    int level1Value = 1;
    int level2Value = 3;
    int level3Value = 7;
    int level4Value = 14;
    int frameCount = 0;

    public DYFpsTracer(String scene) {
        super(scene);
    }

    public DYFpsTracer(String scene, boolean allowDrop) {
        super(scene, allowDrop);
    }

    public DYFpsTracer(String scene, boolean allowDrop, JSONObject customTags) {
        super(scene, allowDrop, customTags);
    }

    /**
     * The levels are tested in ascending order, so the four values should rise for every level to
     * be reachable.
     */
    public void setDropLevel(int level1, int level2, int level3, int level4) {
        level1Value = level1;
        level2Value = level2;
        level3Value = level3;
        level4Value = level4;
    }

    //单次掉帧数不小于该阈值时，计入卡顿时长。
    int blockThresholdFrames = 3;

    public void setBlockThresholdFrames(int blockThresholdFrames) {
        this.blockThresholdFrames = blockThresholdFrames;
    }


    @Override
    public void setIFPSCallBack(FpsTracer.IFPSCallBack iFPSCallBack) {
        super.setIFPSCallBack(iFPSCallBack);
        mIFPSCallBack = iFPSCallBack;
    }

    public void setIFpsDataItemCallback(IFpsDataItemCallback fpsDataItemCallback) {
        mIFpsDataItemCallback = fpsDataItemCallback;
    }

    @Override
    public void doDropCompute(long droppedCount) {
        // Negative readings are ignored completely, while a zero reading still counts as a frame
        // for the fps value.
        if (droppedCount < 0) {
            return;
        }
        int doubleDrop = 100 * (int) droppedCount;
        frameCount++;
        if (doubleDrop > 0) {
            float frameIntervalMillis = FpsUtil.getFrameIntervalMillis();
            // Example: a reading of 50 with a frame interval of 16.67 gives 5000 / 1667 = 2
            // dropped frames under integer division, and the result is capped at refresh rate
            // minus one, such as 59.
            int num = Math.min(getDroppedCount(doubleDrop, frameIntervalMillis), FpsUtil.getRefreshRate() - 1);
            int temp = Math.max(num, 0);
            if (num > 0) {
                fpsDataItem.droppedFrames += temp;
            }
            // Example: with the threshold at 3, a drop of 3 frames at a 16.67 interval adds 50.01
            // to blockDuration, while a drop of 2 adds nothing.
            if (temp >= blockThresholdFrames) {
                fpsDataItem.blockDuration += (temp * frameIntervalMillis);
            }
            if (temp > maxDropCount) {
                maxDropCount = temp;
            }
            if (temp >= level1Value) {
                if (temp < level2Value) {
                    this.fpsDataItem.level1Count++;
                } else if (temp < level3Value) {
                    this.fpsDataItem.level2Count++;
                } else if (temp < level4Value) {
                    this.fpsDataItem.level3Count++;
                } else {
                    this.fpsDataItem.level4Count++;
                }
            }
            // totalDuration adds the reading times 100, and totalFrame counts only frames with a
            // positive reading.
            fpsDataItem.totalDuration += doubleDrop;
            fpsDataItem.totalFrame++;
        }
    }


    @Override
    public void doReportAndCalculateFps(long startTime, long endTime) {
        // Without any frames since the last report, nothing is computed, and the division below
        // cannot divide by zero.
        if (frameCount == 0) {
            return;
        }

        fpsDataItem.dropMax = maxDropCount;

        int maxHertz = FpsUtil.getRefreshRate();
        //基于掉帧数计算的fps
        fpsDataItem.fps = (float)
                (frameCount * 100 * maxHertz / (frameCount + fpsDataItem.droppedFrames) / 100.0);

        if (mIFpsDataItemCallback != null) {
            mIFpsDataItemCallback.getFrameDataItem(fpsDataItem);
        }
        // A fresh item replaces the one handed to the callback, so later frames never change the
        // object the callback received.
        fpsDataItem = new FpsDataItem();
        frameCount = 0;
        maxDropCount = 0;
    }

    /**
     * The second argument is the frame interval, despite its name; the drop is divided by the
     * interval times 100, as a whole number, to match the reading that was multiplied by 100.
     */
    private static int getDroppedCount(int drop, float refreshRate) {
        return drop / (int) (refreshRate * 100.0f);
    }


    public interface IFpsDataItemCallback {
        void getFrameDataItem(FpsDataItem fpsDataItem);
    }

    /**
     * Values collected over one reporting window; dropMax and fps are filled in only when the
     * report is made.
     */
    public static class FpsDataItem {
        public float blockDuration = 0.0f;
        public float fps = 0.0f;
        public int dropXCount = 0;
        public long totalDuration = 0;
        public int droppedFrames = 0;
        public int totalFrame = 0;
        public int level1Count = 0;
        public int level2Count = 0;
        public int level3Count = 0;
        public int level4Count = 0;
        public int dropMax;
    }

}
