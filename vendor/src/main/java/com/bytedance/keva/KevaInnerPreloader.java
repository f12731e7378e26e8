/*
 * Measures how long each storage repo takes to load on its first access during startup, and uses
 * those measurements to preload slow repos on a timed schedule in later startups. doPreload runs
 * first: it reads the saved plan and the launch counter from the result repo, sets the fields that
 * onObtain and collectAndProduceResult check, and schedules any planned loads. onObtain records
 * the first over-threshold load of each repo in memory until markPreloadDone runs once.
 * markPreloadDone then, on KevaImpl's executor, merges that launch's samples into the collect repo
 * and reports totals. After three collected launches, the merged samples are averaged, a preload
 * plan is written to the result repo, and the collect repo is reset.
 */
package com.bytedance.keva;

import android.os.Looper;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 采集与预加载逻辑
 * 1、关联repo首次被读取或更新时，记录耗时
 * 2、耗时超过阈值，认为是对启动首屏有影响
 * 3、与之前采集的耗时进行融合，最多采集3次启动
 * 4、取各repo的平均耗时，按时间排序，舍弃与启动冲突的项
 * 5、选出的缓存集合，在之后的启动中按延迟依次进行预加载
 */
public class KevaInnerPreloader {
    public static final String TAG = "KevaInnerPreloader";

    /**
     * Number of startups whose samples are merged before a plan is settled; also the number of
     * 21-bit segments in each packed sample value.
     */
    public static final int LAUNCH_COUNTS = 3;

    public static final String KEY_VERSION = "key_preload_version";
    public static final String KEY_LAUNCH_PREFIX = "key_preload_launch_cost_prefix_";
    public static final String KEY_LAUNCH_COUNT = "key_launch_count";

    public static final String RESULT_REPO_NAME = "keva_sdk_result_repo";
    public static final String COLLECT_REPO_NAME = "keva_sdk_collect_repo";

    private static final long MODE_MASK = 0x8000000000000000L;
    private static final long TIME_MASK = 0x7fffffffffffffffL;

    public static final boolean ENABLE_LOG = true;

    /**
     * Holder-class idiom: the repo is created and initialised only when sInstance is first
     * touched, and the JVM's class initialisation makes that happen once.
     */
    public static class ResultRepoHolder
    {
        static final KevaImpl sInstance = new KevaPrivateImpl(RESULT_REPO_NAME,
                null, 0);

        static {
            sInstance.init(true);
        }
    }

    public static class CollectRepoHolder
    {
        static final KevaImpl sInstance = new KevaPrivateImpl(COLLECT_REPO_NAME,
                null, 0);

        static {
            sInstance.init(true);
        }
    }

    /**
     * Set once by markPreloadDone; after that, onObtain stops recording so samples come only from
     * the startup window.
     */
    private final AtomicBoolean mLaunchMarked = new AtomicBoolean(false);

    /**
     * Keeps only the first sample per repo name for this launch; concurrent because onObtain may
     * be called from several threads.
     */
    private final ConcurrentHashMap<String, ModeTimeAndCost> mCollectRepoStampMap = new ConcurrentHashMap<>();

    /**
     * Atomic because any number of background threads may add to it, while the main-thread total
     * is only written from the main looper thread.
     */
    private final AtomicLong mSubThreadTotalCost = new AtomicLong(0);

    private final int mThreshold;
    private final int mPreloadLevel;
    private final int mVersion;
    private final int mTimeMsPreloadDelay;
    private final int mTimeMsToAvoidCollide;

    /**
     * Both are filled by doPreload from the result repo; before it runs they stay 0.
     */
    private int mResultVersion;
    private int mCurrentLaunchCount;

    // 监控上报数据
    private long mMainThreadTotalCost;
    private HashMap<String, Long> mNameCostMap;
    private final ArrayList<String> mConflictRepoList = new ArrayList<>();

    /**
     * With LAUNCH_COUNTS of 3 this is 7; the launch counter stops being persisted at that point
     * (see collectAndProduceResult), so launches 1 to 6 report and later ones neither collect nor
     * report.
     */
    private static final int MAX_LAUNCH_COUNT = LAUNCH_COUNTS * 2 + 1;

    public KevaInnerPreloader(KevaBuilder builder)
    {
        mThreshold = builder.mTimeMsLoadThreshold;
        mPreloadLevel = builder.mPercentPreloadBuffer;
        // Integer division, so version codes within the same multiple of mVersionMask share one
        // plan; a zero mask would throw here.
        mVersion = builder.mUpdateVersionCode / builder.mVersionMask;
        mTimeMsPreloadDelay = builder.mTimeMsPreloadDelay;
        mTimeMsToAvoidCollide = builder.mTimeMsToAvoidCollide;
    }

    /**
     * 只采各个repo的第一次耗时信息
     */
    public void onObtain(String name, int mode, long timeMsAfterInitStamp, long costDurationMs)
    {
        // Collection stays on while the saved plan belongs to another version, or while fewer than
        // 7 launches have been counted under the current one.
        if (costDurationMs > mThreshold &&
                !mLaunchMarked.get() &&
                (mResultVersion != mVersion || mCurrentLaunchCount < MAX_LAUNCH_COUNT))
        {
            // Only the first sample is kept, but every qualifying call still adds to the thread
            // totals below.
            mCollectRepoStampMap.putIfAbsent(name, new ModeTimeAndCost(mode, timeMsAfterInitStamp, costDurationMs));

            final boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
            if (isMainThread)
            {
                mMainThreadTotalCost += costDurationMs;
            }
            else
            {
                mSubThreadTotalCost.addAndGet(costDurationMs);
            }
        }
    }

    public void markPreloadDone()
    {
        // compareAndSet makes only the first call do the work; repeated calls return at once.
        if (!mLaunchMarked.compareAndSet(false, true))
        {
            return;
        }

        // The elapsed time since KevaImpl.sInitStamp becomes this launch's total cost, later used
        // to derive the preload deadline.
        final long thisLaunchCost = System.currentTimeMillis() - KevaImpl.sInitStamp;

        KevaImpl.sExecutor.execute(new Runnable() {
            @Override
            public void run()
            {
                collectAndProduceResult(thisLaunchCost);

                // mCurrentLaunchCount is read here after collectAndProduceResult has run on the
                // same executor thread, so mNameCostMap has been rebuilt unless that method
                // returned on a newer collect version.
                if (mCurrentLaunchCount < MAX_LAUNCH_COUNT)
                {
                    // 监控上报
                    final HashMap<String, Object> reportMap = new HashMap<>();
                    reportMap.put("main_thread_cost", mMainThreadTotalCost);
                    reportMap.put("sub_thread_cost", mSubThreadTotalCost.get());
                    reportMap.put("repo_cost_map", mNameCostMap);
                    reportMap.put("launch_count", mCurrentLaunchCount);
                    // Only the settling launch reports the conflict ratio, after arrangePreload
                    // has filled mConflictRepoList.
                    if (mCurrentLaunchCount == LAUNCH_COUNTS)
                    {
                        final Map<String, ?> settled = ResultRepoHolder.sInstance.getAll();
                        settled.remove(KEY_VERSION);
                        settled.remove(KEY_LAUNCH_COUNT);
                        // The ratio is the share of rejected repos among planned plus rejected,
                        // e.g. 2 planned and 1 rejected gives 1*100/3 = 33; -999 marks the case
                        // with no candidates.
                        final int sum = settled.size() + mConflictRepoList.size();
                        reportMap.put("conflict_repo_list", mConflictRepoList);
                        // 放弃预加载repo占比
                        reportMap.put("conflict_ratio", sum != 0 ? mConflictRepoList.size() * 100 / sum : -999);
                    }
                    KevaImpl.sMonitor.reportEvent(reportMap);
                }
            }
        });
    }

    private void collectAndProduceResult(long thisLaunchCost)
    {
        final Keva collectRepo = CollectRepoHolder.sInstance;
        final Keva resultRepo = ResultRepoHolder.sInstance;

        // A lower stored version starts collection over for this version; a higher one means the
        // stored data is newer than this build, so it is left untouched.
        final int collectVersion = collectRepo.getInt(KEY_VERSION, 0);
        if (collectVersion < mVersion)
        {
            collectRepo.clear();
            collectRepo.storeInt(KEY_VERSION, mVersion);
        } else if (collectVersion != mVersion)
        {
            return;
        } else if (mCurrentLaunchCount > LAUNCH_COUNTS)
        {
            // 预加载结果作用域之后，就不再采集了
            Set<Map.Entry<String, ModeTimeAndCost>> stampSet = mCollectRepoStampMap.entrySet();
            // After a plan exists, only the per-repo costs for reporting are rebuilt, and the
            // counter is saved while below MAX_LAUNCH_COUNT. Stored 3 becomes 4, 5, 6 on later
            // launches, then stays at 6, so each later launch counts as 7.
            mNameCostMap = new HashMap<>();
            for (Map.Entry<String, ModeTimeAndCost> entry : stampSet)
            {
                String name = entry.getKey();
                long cost = entry.getValue().cost;
                mNameCostMap.put(name, cost);
            }
            if (mCurrentLaunchCount < MAX_LAUNCH_COUNT)
            {
                resultRepo.storeInt(KEY_LAUNCH_COUNT, mCurrentLaunchCount);
            }
            return;
        }

        // Slot i holds the total cost of launch i+1 in the current cycle; 0 means not yet
        // collected.
        final long[] preLoadCost = new long[LAUNCH_COUNTS];
        for (int i = 0; i < preLoadCost.length; ++i)
        {
            preLoadCost[i] = collectRepo.getLong(KEY_LAUNCH_PREFIX + i, 0);
        }

        // The launch index comes from the collect repo's slots, not from mCurrentLaunchCount, e.g.
        // slots [1200, 0, 0] give 2 and this launch fills slot 1.
        final int currentLaunchCount = calculateLaunchCount(preLoadCost);
        resultRepo.storeInt(KEY_LAUNCH_COUNT, currentLaunchCount);
        preLoadCost[currentLaunchCount - 1] = thisLaunchCost;
        collectRepo.storeLong(KEY_LAUNCH_PREFIX + (currentLaunchCount - 1), thisLaunchCost);

        KevaLog("collect v=" + mVersion + ", 此次启动耗时:" + thisLaunchCost +
                ", L1:" + preLoadCost[0] + ", L2:" + preLoadCost[1] + ", L3:" + preLoadCost[2] +
                ", 启动次数:" + currentLaunchCount);

        // 读取之前采集的数据
        // 内容长这个样子 [repoName; compactTimeAndModeLong]
        final Map<String, ?> all = collectRepo.getAll();
        final Map<String, Long> gather = new HashMap<>();
        for (Map.Entry<String, ?> entry : all.entrySet())
        {
            String key = entry.getKey();
            // Every other key in the collect repo is a repo name whose value is a packed Long,
            // which the cast below requires.
            if (key.equals(KEY_VERSION) || key.startsWith(KEY_LAUNCH_PREFIX))
            {
                continue;
            }
            long value = (long) entry.getValue();
            gather.put(key, value);
        }

        // 更新当前次采集的数据
        final Set<Map.Entry<String, ModeTimeAndCost>> stampSet = mCollectRepoStampMap.entrySet();
        mNameCostMap = new HashMap<>();
        for (Map.Entry<String, ModeTimeAndCost> entry : stampSet)
        {
            String name = entry.getKey();
            int mode = entry.getValue().mode;
            long after = entry.getValue().afterInit;
            long cost = entry.getValue().cost;
            mNameCostMap.put(name, cost);

            if (gather.containsKey(name))
            {
                final long prev = gather.get(name);
                // Only this launch's 21-bit segment is rewritten, so earlier launches' segments
                // and the mode bit carry over.
                long compactTimeAndModeLong = updateCompactTime(currentLaunchCount, after, cost, prev);
                final int modePrev = getMode(prev);
                // The mode bit only ever goes from 0 to 1 across launches.
                if (mode > modePrev)
                {
                    KevaLog("误用降级: " + name + ", 此次=" + mode + ", 历史mode=" + modePrev);
                    compactTimeAndModeLong = updateMode(compactTimeAndModeLong, mode);
                }
                gather.put(name, compactTimeAndModeLong);
            } else
            {
                gather.put(name, initCompactTimeAndMode(currentLaunchCount, after, cost, mode));
            }

            KevaLog("存, repo=" + name + ", ini=" + after + ", cost=" + cost + ", mode=" + mode);
        }

        final Set<Map.Entry<String, Long>> verySet = gather.entrySet();
        for (Map.Entry<String, Long> entry : verySet)
        {
            collectRepo.storeLong(entry.getKey(), entry.getValue());
        }

        // Earlier launches only store their samples; settlement happens on the third.
        if (currentLaunchCount < LAUNCH_COUNTS)
        {
            return;
        }

        // 开始结算
        ArrayList<Pair<String, ModeTimeAndCost>> trimRepo = new ArrayList<>();
        // Repos with fewer than two valid launch segments are dropped by populateAvgList.
        for (Map.Entry<String, Long> entry : verySet)
        {
            populateAvgList(trimRepo, entry);
        }

        List<Pair<String, Long>> preloadRepo = new ArrayList<>();
        long avg = average(preLoadCost);
        // Deadline is the average launch cost minus the mean absolute deviation, e.g. 1000, 1200,
        // 1400 give 1200 - 400/3 = 1067.
        long limit = avg - averageAbsDiff(preLoadCost, avg);
        arrangePreload(trimRepo, preloadRepo, mPreloadLevel, limit);
        // The result repo is replaced even when arrangePreload adds nothing, so an old plan never
        // survives a new settlement.
        resultRepo.clear();
        for (Pair<String, Long> pair : preloadRepo)
        {
            resultRepo.storeLong(pair.first, pair.second);
        }
        resultRepo.storeInt(KEY_VERSION, mVersion);
        resultRepo.storeInt(KEY_LAUNCH_COUNT, LAUNCH_COUNTS);

        // Clearing the collect repo and re-stamping the version leaves a fresh cycle; with the
        // counter now 3, later launches of this version skip straight to the reporting branch.
        collectRepo.clear();
        collectRepo.storeInt(KEY_VERSION, mVersion);

        System.out.println("break point");
    }

    /**
     * Averages one repo's packed samples over the launches that have data and adds the result to
     * trimRepo.
     */
    private void populateAvgList(
            List<Pair<String, ModeTimeAndCost>> trimRepo,
            Map.Entry<String, Long> entry)
    {
        final long time = getTime(entry.getValue());
        long ini, cost, iniTotal = 0, costTotal = 0;
        int count = 0;
        // 每次启动占21位: [cost:7位][ini:14位]
        // 从高位开始依次对应第1、2、3次启动
        for (int i = 1; i < 4; i++)
        {
            // i = 1, 2, 3 read the segments at bit offsets 42, 21 and 0, matching the shifts in
            // updateCompactTime.
            long each = ((time >> ((3 - i) * 21)) & 0x3fffffL);
            ini = each & 0x3fffL;
            cost = (each >> 14) & 0x7fL;
            // A zero ini or cost marks an empty segment, so that launch is excluded from the
            // average.
            if (ini > 0 && cost > 0)
            {
                iniTotal += ini;
                costTotal += cost;
                ++count;
            }
            KevaLog("取, repo=" + entry.getKey() + ", 启动次数=" + i + ", ini=" + ini + ", cost=" + cost + ", mode=" + getMode(entry.getValue()));
        }
        // E.g. segments (ini 500, cost 20) and (ini 700, cost 30) plus one empty give count 2,
        // afterInit 600 and cost 25 + 1 = 26; the +1 offsets truncation, and the constructor caps
        // it at 127.
        if (count > 1)
        {
            trimRepo.add(new Pair<>(entry.getKey(),
                    new ModeTimeAndCost(getMode(entry.getValue()), iniTotal / count, (costTotal / count) + 1)));
        }
    }

    /**
     * Greedily packs repos, in order of first use, into a sequential schedule starting at
     * mTimeMsPreloadDelay, recording each accepted repo's start delay together with its mode.
     */
    private void arrangePreload(
            List<Pair<String, ModeTimeAndCost>> avgList,
            List<Pair<String, Long>> preloadList,
            int percent,
            long limit)
    {
        // percent is read as tenths of the first-use time; values outside 1 to 9 plan nothing.
        if (percent < 1 || percent >= 10)
        {
            return;
        }
        long current = mTimeMsPreloadDelay;
        // Sorting by first-use time lets earlier-needed repos claim the earliest slots.
        Collections.sort(avgList, new Comparator<Pair<String, ModeTimeAndCost>>() {
            @Override
            public int compare(Pair<String, ModeTimeAndCost> o1, Pair<String, ModeTimeAndCost> o2)
            {
                return Long.compare(o1.second.afterInit, o2.second.afterInit);
            }
        });
        for (Pair<String, ModeTimeAndCost> pair : avgList)
        {
            // 预加载结束时间不晚于repo首次使用时间乘以percent/10，才能预加载
            long cost = pair.second.cost;
            // E.g. afterInit 600 with percent 5 gives a milestone of 300 ms; with a delay of 100
            // and cost 26 the load ends at 126, so it is accepted.
            long milestone = (pair.second.afterInit * percent) / 10;
            String name = pair.first;
            // A repo that would finish too late is skipped, but later repos with later milestones
            // can still fit.
            if (current + cost > milestone)
            {
                KevaLog("放弃预加载: " + name + ", start=" + milestone + ", current=" + current + ", cost=" + cost);
                mConflictRepoList.add(name);
                continue;
            }
            // 如果预加载已经超过最晚时间，则不再加载剩下的repo
            if(current+cost>limit){
                // Unlike the milestone case, passing the deadline ends the loop, so the remaining
                // repos are neither planned nor added to the conflict list.
                KevaLog("放弃预加载: " + name + ", start=" + milestone + ", current=" + current + ", cost=" + cost
                        + ", latestTiming=" + limit);
                mConflictRepoList.add(name);
                break;
            }
            // The stored value is the start delay, not the end time; the next repo starts after
            // this cost plus mTimeMsToAvoidCollide.
            preloadList.add(new Pair<>(name, combineModeAndTime(pair.second.mode, current)));
            current += (cost + mTimeMsToAvoidCollide);
        }
    }

    /**
     * Builds a packed value for a repo first seen in this cycle, with all other segments zero.
     */
    private long initCompactTimeAndMode(
            int currentLaunchCount,
            long after,
            long cost,
            int mode)
    {
        final long compact = updateCompactTime(currentLaunchCount, after, cost, 0);
        return updateMode(compact, mode);
    }

    /**
     * Returns the 1-based index of the first empty slot; when all are filled, the last slot is
     * reused.
     */
    private int calculateLaunchCount(long[] preLoadCost)
    {
        for (int i = 0, size = preLoadCost.length; i < size; ++i)
        {
            if (preLoadCost[i] == 0)
            {
                return i + 1;
            }
        }
        return LAUNCH_COUNTS;
    }

    /**
     * Must run before onObtain and markPreloadDone, since it sets the version and the 1-based
     * launch number that they check. With no plan for this version it only sets the fields.
     */
    public void doPreload()
    {
        final Keva resultRepo = ResultRepoHolder.sInstance;
        mResultVersion = resultRepo.getInt(KEY_VERSION, 0);
        mCurrentLaunchCount = resultRepo.getInt(KEY_LAUNCH_COUNT, 0);
        mCurrentLaunchCount++;
        KevaLog("result v=" + mResultVersion + ", currentCount=" + mCurrentLaunchCount);
        if (mResultVersion != mVersion)
        {
            return;
        }
        final Map<String, ?> all = resultRepo.getAll();
        all.remove(KEY_VERSION);
        all.remove(KEY_LAUNCH_COUNT);

        // A single thread runs the loads one after another, so a slow load can push back the ones
        // scheduled after it.
        ScheduledExecutorService scheduledThreadPoolExecutor = Executors.newSingleThreadScheduledExecutor();
        List<Map.Entry<String, ?> > preloadList = new ArrayList<>(all.entrySet());
        // 按预加载延迟时间排序
        Collections.sort(preloadList, new Comparator<Map.Entry<String, ?>>() {
            @Override
            public int compare(Map.Entry<String, ?> o1, Map.Entry<String, ?> o2)
            {
                return Long.compare(getTime((Long) o1.getValue()), getTime((Long)o2.getValue()));
            }
        });
        for (Map.Entry<String, ?> entry : preloadList)
        {
            final String name = entry.getKey();
            final long value = (long) entry.getValue();
            final int mode = getMode(value);
            final long time = getTime(value);

            // Each repo is loaded with its saved mode after its planned start delay.
            scheduledThreadPoolExecutor.schedule(() -> {
                Keva.getRepoSync(name, mode);
                KevaLog("preload " + name + ", mode=" + mode + ", delay " + time + " ms");
            }, time, TimeUnit.MILLISECONDS);
        }
        // shutdown() lets already-scheduled delayed tasks still run under the default policy of
        // the JDK's scheduled executor, and then ends its thread.
        scheduledThreadPoolExecutor.shutdown();
    }

    /**
     * 平均
     */
    private static long average(long[] array)
    {
        long a = 0;
        for (long i : array)
        {
            a += i;
        }
        // The array length is LAUNCH_COUNTS, so the divisor is never zero; the result truncates.
        return a / array.length;
    }

    /**
     * 平均绝对离差
     */
    private static long averageAbsDiff(long[] array, long avg)
    {
        long a = 0;
        for (long i : array)
        {
            a += absDiff(i, avg);
        }
        // Integer mean of the distances from avg, truncated as in average.
        return a / array.length;
    }

    /**
     * Discards every message; callers still build their strings.
     */
    private static void KevaLog(String message)
    {
    }

    /**
     * Holds one repo's mode, first-use time and load cost, either as a single sample or as an
     * average. Both numbers are clamped so they fit the 14-bit ini and 7-bit cost fields of a
     * packed segment.
     */
    public static class ModeTimeAndCost
    {
        /**
         * 9999 fits within the 14-bit field's maximum of 16383.
         */
        final static long AFTER_INIT_CAP = 9999;
        // 7位无符号最大值
        final static long COST_CAP = 127;

        int mode;
        long afterInit;

        long cost;

        public ModeTimeAndCost(int mode, long afterInit, long cost)
        {
            this.mode = mode;
            this.afterInit = capAfterInit(afterInit);
            this.cost = capCost(cost);
        }

        private long capAfterInit(long afterInit)
        {
            if (afterInit < 0)
            {
                return 0;
            } else
            {
                return afterInit > AFTER_INIT_CAP ? AFTER_INIT_CAP : afterInit;
            }
        }

        private long capCost(long cost)
        {
            if (cost < 0)
            {
                return 0;
            } else
            {
                return cost > COST_CAP ? COST_CAP : cost;
            }
        }
    }

    private static long absDiff(long a, long b)
    {
        return a > b ? a - b : b - a;
    }

    /**
     * Only the lowest bit of mode survives the shift into bit 63, so mode 1 yields a negative
     * long; the time keeps the low 63 bits.
     */
    private static long combineModeAndTime(int mode, long time)
    {
        return ((long) mode << 63) | (time & TIME_MASK);
    }

    /**
     * long最高位标识模式
     */
    private static int getMode(long modeTime)
    {
        // The unsigned shift returns 0 or 1 regardless of the sign of the value.
        return (int) (modeTime >>> 63);
    }

    private static long getTime(long modeTime)
    {
        return modeTime & TIME_MASK;
    }

    /**
     * 每次启动的压缩数据占21位: [cost:7位][ini:14位]
     * 只更新对应启动次数的位段，不移动其他数据
     */
    private long updateCompactTime(int currentLaunchCount, long ini, long cost, final long prev)
    {
        // Launch 1 maps to shift 42, launch 2 to 21 and launch 3 to 0; three segments fill bits 0
        // to 62 and leave bit 63 for the mode.
        final int shift = (3 - currentLaunchCount) * 21;
        final int pos = shift + 21;
        long set = (ini & 0x3fffL) | ((cost & 0x7fL) << 14);
        set <<= shift;
        // Keeps every bit outside [shift, pos); for launch 2 this clears bits 21 to 41 before the
        // new segment is ORed in.
        long clear = (-1L << pos) | ~((1L << pos) - (1L << shift));
        long complete = prev & clear;
        return complete | set;
    }

    /**
     * Sets the top bit for an odd mode and clears it for an even one, leaving the time bits
     * unchanged.
     */
    private long updateMode(long compactTimeAndMode, int mode)
    {
        final boolean modeB = (mode & 1) != 0;
        return modeB ? compactTimeAndMode | MODE_MASK : compactTimeAndMode & TIME_MASK;
    }
}
