/*
 * Holds back network requests while the "token_beat" scene is running, then lets them go when the
 * scene ends or a maximum wait runs out. Sync requests park their own thread on one shared
 * CountDownLatch. Async requests leave their runnable and executor in a map, and those are posted
 * again later. Both paths first run shouldBypassDelay, which fills the per-request metrics and
 * decides whether to block. releaseAllDelayRequests is the single release point; neither its flag
 * nor the latch is reset in this class, so an instance handles one blocking episode and every
 * request after it bypasses.
 */
package com.bytedance.melveren.auth;

import android.os.Looper;

import com.bytedance.common.utility.Logger;
import com.bytedance.frameworks.baselib.network.asynctask.NetworkAsyncTask;
import com.bytedance.frameworks.baselib.network.asynctask.NetworkAsyncTaskManager;
import com.bytedance.frameworks.baselib.network.asynctask.NetworkAsyncTaskType;
import com.bytedance.frameworks.baselib.network.scene.BizSceneManagerAdapter;
import com.bytedance.frameworks.baselib.network.scene.BizSceneObserver;
import com.bytedance.retrofit2.SsRunnable;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.melveren.IHttpCallAuthThrottleControl;
import com.bytedance.retrofit2.melveren.RequestTokenBeatDelayMetrics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 针对token beat过程中并行请求的延迟控制。
 *
 * Block时机：
 * 以下条件同时满足才block：
 * 1. 不是Pure请求，且不是被配置放过的主线程同步请求；
 * 2. 已设置AccountTokenBeatStatusCallback；
 * 3. TNC开关打开，且请求路径不在放过名单中；
 * 4. 场景尚未结束，且阻塞中的请求数未达到上限；
 * 5. 业务侧回调shouldBlockCurrentRequest返回true。
 *
 * 任意一个不满足就直接放过请求。
 *
 * Release时机：
 * 1. 阻塞的同步请求，在“业务场景结束”或“最大超时时间到了”时被释放。
 * 2. 阻塞的异步请求，在“业务场景结束”或“最大超时时间到了”时按随机延迟重新提交到原Executor执行。
 */
public class TokenBeatDelayControl implements IHttpCallAuthThrottleControl, BizSceneObserver {

    private static final String TAG = "TokenBeatDelayControl";

    /**
     * Codes written into metrics.delayState: values 0 to 6 are set by shouldBypassDelay when a
     * request is let through, and 7 and 8 are set when a blocked request is released.
     */
    public enum DelayStatus {
        // -1, default
        INVALID(-1),
        // 0, 请求需要Pure Request放过
        PURE_MODE_BYPASS(0),
        // 1, 主线程同步请求放过
        UI_THREAD_REQ_BYPASS(1),
        // 2, 业务回调未设置，需要放过
        CALLBACK_NULL_BYPASS(2),
        // 3, TNC开关关闭或路径在放过名单中，需要放过
        TNC_BYPASS(3),
        // 4, 发现业务场景结束，需要放过
        SCENE_LEFT_BYPASS(4),
        // 5, 超过判断数量，需要放过
        DELAY_COUNT_LIMIT_BYPASS(5),
        // 6, 业务回调认为不需要阻塞，需要放过
        ACCOUNT_SDK_BYPASS(6),
        // 7, 达到最大超时时间后释放
        RELEASE_ON_TIMEOUT(7),
        // 8, 业务场景结束后释放
        RELEASE_ON_SCENE_LEAVE(8),
        ;

        private final int value;

        private DelayStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
    // 业务配置
    private final long mMaxBlockTimeMsFromBiz; // 业务最大阻塞时间
    /**
     * Like the time limit above, zero or a negative value means getMaxBlockRequestCount uses the
     * configured limit instead.
     */
    private final int mMaxBlockRequestCountFromBiz; // 业务请求阈值

    // 阻塞请求统计
    private final AtomicInteger mDelaySyncReqCount = new AtomicInteger(0);
    /**
     * These counters are only incremented in this class, so they count every request blocked since
     * construction, and their sum is what the request limit is checked against.
     */
    private final AtomicInteger mDelayAsyncReqCount = new AtomicInteger(0);
    /**
     * Whoever gets a non-null result from remove owns the entry and makes sure the runnable runs:
     * either the release loop or the late check in checkAndBlockAsyncRequest.
     */
    private final Map<Runnable, Executor> mAsyncReqExecutorMap = new ConcurrentHashMap<>();

    // 场景状态管理
    private final AtomicLong mSceneStartTimeNs = new AtomicLong(-1);
    /**
     * Stays -1 until a scene end arrives after a recorded start; it holds microseconds.
     */
    private final AtomicLong mSceneDurationUs = new AtomicLong(-1);
    private final AtomicBoolean mIsSceneLeft = new AtomicBoolean(false);
    /**
     * Makes sure at most one async timeout task is posted per instance.
     */
    private final AtomicBoolean mAnyAsyncTimeoutTaskScheduled = new AtomicBoolean(false);
    /**
     * Written before the latch is counted down, so sync threads woken by the latch can tell a
     * timeout release from a scene-end release.
     */
    private volatile boolean mReleasedOnTimeout = false;

    // 同步请求等待器
    private final CountDownLatch mSyncReleaseLatch = new CountDownLatch(1);

    /**
     * Limits of zero or less defer to configuration through the getters at the bottom.
     */
    public TokenBeatDelayControl(long maxDelayMs, int maxRequestCount) {
        mMaxBlockTimeMsFromBiz = maxDelayMs;
        mMaxBlockRequestCountFromBiz = maxRequestCount;
        // 注册token_beat场景变化通知
        BizSceneManagerAdapter.getInstance().registerObserver("token_beat", this);
    }

    // state为0表示场景开始，为1表示场景结束
    @Override
    public void onSceneChange(String name, int state, int extra) {
        // Notifications for any other scene are ignored.
        if (!"token_beat".equals(name)) {
            return;
        }
        // Only the first start is kept, because compareAndSet succeeds only while the value is
        // still -1.
        if (state == 0) {
            // 记录场景开始时间
            mSceneStartTimeNs.compareAndSet(-1, System.nanoTime());
        } else if (state == 1) {
            // 统计场景时长，缓存下来
            if (mSceneStartTimeNs.get() > 0) {
                // For example, a start at 1,000,000 ns and an end at 251,000,000 ns give 250,000
                // us.
                mSceneDurationUs.set((System.nanoTime() - mSceneStartTimeNs.get()) / 1000);
            }
            // 业务场景结束强制释放阻塞的请求
            // Sync的释放超时与场景变化由同一个CountDownLatch控制
            releaseAllDelayRequests(false);
        }
    }

    /**
     * Returns true only when the request was held; in that case it returns after both the latch
     * wait and the random sleep.
     */
    @Override // 处理同步请求的拦截，会阻塞当前的线程
    public boolean checkAndBlockSyncRequest(Request melverenRequest) {
        if (melverenRequest == null) {
            return false;
        }

        long startTimeNs = System.nanoTime();
        // This metrics object lives on the request, so the values written here travel with it.
        RequestTokenBeatDelayMetrics metrics = melverenRequest.getMetrics().retrofit.misc.requestTokenBeatDelay;
        // metrics为空时兜底创建
        if (metrics == null) {
            metrics = new RequestTokenBeatDelayMetrics();
            melverenRequest.getMetrics().retrofit.misc.requestTokenBeatDelay = metrics;
        }
        // TNC开关与检测一些条件如果不满足，就放过这个请求，不需要等待
        if (shouldBypassDelay(melverenRequest, true, metrics)) {
            metrics.totalDelayUs = (System.nanoTime() - startTimeNs) / 1000;
            return false;
        }

        // 开始锁定请求
        metrics.startDelaySyncReqCount = mDelaySyncReqCount.incrementAndGet();
        // Snapshot of how many async requests were held when this sync request began waiting.
        metrics.startDelayAsyncReqCount = mDelayAsyncReqCount.get();

        // 同步请求阻塞在场景状态返回，或者等待超时为止
        boolean await = true;
        // await starts as true, so if await throws, the finally block treats the end as a
        // scene-leave release unless a timeout release already set mReleasedOnTimeout.
        try {
            // Returns false when the time runs out before any countDown.
            await = mSyncReleaseLatch.await(getMaxBlockTimeMs(), TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            // 理论不应该出现，出现了认为正常结束
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
        } finally {
            // If this thread timed out, releaseAllDelayRequests(true) opens the latch for the
            // other sync waiters and reposts the async requests. If a release already ran, that
            // call returns at once and only the timeout state is recorded.
            if (await && !mReleasedOnTimeout) { // 正常结束阻塞
                metrics.delayState = DelayStatus.RELEASE_ON_SCENE_LEAVE.getValue();
            } else { // 因为超时结束阻塞，需要进行后续的统计和主动释放
                releaseAllDelayRequests(true);
                metrics.delayState = DelayStatus.RELEASE_ON_TIMEOUT.getValue();
            }
            // 当前线程直接Random Sleep
            int delayMs = getRandomDelayMs();
            if (delayMs > 0) {
                try {
                    Thread.sleep(delayMs);
                } catch (InterruptedException ignore) {
                    Thread.currentThread().interrupt();
                }
            }
            // 更新最终的统计
            metrics.randomSendDelayMs = delayMs;
            // The total covers the bypass check, the latch wait and the random sleep.
            metrics.totalDelayUs = (System.nanoTime() - startTimeNs) / 1000;
        }
        return true;
    }

    /**
     * Returns true when the runnable is held for a later repost; false tells the caller the
     * request was not held.
     */
    @Override // 处理异步请求的拦截，不会阻塞当前的线程
    public boolean checkAndBlockAsyncRequest(Request request, Executor executor, Runnable runnable) {
        if (request == null) {
            return false;
        }

        // Metrics的处理和上面一样
        long startTimeNs = System.nanoTime();
        RequestTokenBeatDelayMetrics metrics = request.getMetrics().retrofit.misc.requestTokenBeatDelay;
        if (metrics == null) {
            metrics = new RequestTokenBeatDelayMetrics();
            request.getMetrics().retrofit.misc.requestTokenBeatDelay = metrics;
        }

        if (shouldBypassDelay(request, false, metrics)) {
            metrics.totalDelayUs = (System.nanoTime() - startTimeNs) / 1000;
            return false;
        }

        // 开始锁定请求
        metrics.startDelayAsyncReqCount = mDelayAsyncReqCount.incrementAndGet();
        metrics.startDelaySyncReqCount = mDelaySyncReqCount.get();
        metrics.asyncDelayCheckStartTime = startTimeNs;
        // The entry is stored before the scene-left check below, so a release running at the same
        // time either drains it or leaves it for that check.
        mAsyncReqExecutorMap.put(runnable, executor);

        // If the release loop already took the entry, remove returns null and this returns true
        // because the loop reposts it. Otherwise this call takes it back and the caller runs it at
        // once with zero delay.
        if (mIsSceneLeft.get() && mAsyncReqExecutorMap.remove(runnable) != null) {
            updateAsyncReleaseMetrics(runnable, 0, false);
            return false;
        }

        // 第一个异步任务启动一个超时释放的任务
        if (mAnyAsyncTimeoutTaskScheduled.compareAndSet(false, true)) {
            // The timeout is measured from the first held async request, so later requests may
            // wait less than the full time.
            long delayMs = getMaxBlockTimeMs();
            NetworkAsyncTaskManager.inst(NetworkAsyncTaskType.NETWORK).postTask(new NetworkAsyncTask(delayMs, 0) {
                @Override
                public void run() {
                    if (Logger.debug()) {
                        Logger.e(TAG, "Force release async requests on timeout:" + delayMs);
                    }
                    // This does nothing if a scene end or a sync timeout has already released
                    // everything.
                    releaseAllDelayRequests(true);
                }
            });
        }

        return true;
    }

    // 所有被阻塞的请求都应该在这个方法中被释放
    public void releaseAllDelayRequests(boolean onTimeout) {
        // Only the first caller gets past compareAndSet, so a release happens once even if a scene
        // end and a timeout race.
        if (!mIsSceneLeft.compareAndSet(false, true)) {
            // 已经释放过
            return;
        }

        // Set before countDown so the woken threads read the right cause.
        mReleasedOnTimeout = onTimeout;
        // 发出信号结束同步请求
        mSyncReleaseLatch.countDown();

        // 循环处理异步请求
        while (true) {
            // Works on a copy of the keys; the outer loop repeats because async calls still in
            // progress may add entries while this one drains.
            List<Runnable> keys = new ArrayList<>(mAsyncReqExecutorMap.keySet());
            for (Runnable runnable : keys) {
                Executor executor = mAsyncReqExecutorMap.remove(runnable);
                // A null executor means another remover took the entry first.
                if (runnable != null && executor != null) {
                    // Each released async request gets its own random delay.
                    int delayMs = getRandomDelayMs();
                    NetworkAsyncTaskManager.inst(NetworkAsyncTaskType.NETWORK).postTask(new NetworkAsyncTask(delayMs, 0) {
                        @Override
                        public void run() {
                            // The metrics are updated just before execute, so totalDelayUs covers
                            // both the hold and the random delay.
                            updateAsyncReleaseMetrics(runnable, delayMs, onTimeout);
                            executor.execute(runnable);
                        }
                    });
                }
            }
            // 直到Map清空为止
            if (mAsyncReqExecutorMap.isEmpty()) {
                break;
            }
        }
    }

    /**
     * The metrics can only be reached through an SsRunnable; any other runnable is released
     * without updating them.
     */
    private void updateAsyncReleaseMetrics(Runnable runnable, int delayMs, boolean onTimeout) {
        if (runnable instanceof SsRunnable) {
            SsRunnable ssRunnable = (SsRunnable) runnable;
            RequestTokenBeatDelayMetrics tbMetrics = ssRunnable.getRetrofitMetrics().retrofit.misc.requestTokenBeatDelay;
            if (tbMetrics != null) {
                if (onTimeout) {
                    tbMetrics.delayState = DelayStatus.RELEASE_ON_TIMEOUT.getValue();
                } else {
                    tbMetrics.delayState = DelayStatus.RELEASE_ON_SCENE_LEAVE.getValue();
                }
                tbMetrics.randomSendDelayMs = delayMs;
                // asyncDelayCheckStartTime is the nanoTime stored when checkAndBlockAsyncRequest
                // held the request.
                tbMetrics.totalDelayUs = (System.nanoTime() - tbMetrics.asyncDelayCheckStartTime) / 1000;
            }
        }
    }

    /**
     * Each check sets delayState and returns true at its first match, so the order decides which
     * bypass code is recorded; false means the request must be blocked. The business callback is
     * asked only after all other checks pass.
     */
    private boolean shouldBypassDelay(Request request, boolean isSync, RequestTokenBeatDelayMetrics metrics) {
        metrics.isSyncRequest = isSync;

        // 1. 先检测是不是Pure请求，是的话放过
        if (request.isPureRequest()) {
            metrics.delayState = DelayStatus.PURE_MODE_BYPASS.getValue();
            return true;
        }

        // 2. 配置禁止阻塞主线程时，主线程上的同步请求直接放过
        if (isSync && AccountSDKControlConfig.isSyncReqUiThreadBlockDisable()) {
            // This holds when the calling thread is the main looper's thread.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                metrics.delayState = DelayStatus.UI_THREAD_REQ_BYPASS.getValue();
                return true;
            }
        }

        // 3. 先检测实现了接口回调
        AccountTokenBeatStatusCallback callback = AccountSDKControl.getInstance().getAccountTokenBeatStatusCallback();
        if (null == callback) {
            metrics.delayState = DelayStatus.CALLBACK_NULL_BYPASS.getValue();
            return true;
        }
        // 4. 再检测TNC总开关，为true时，才继续检测后续条件
        if (AccountSDKControlConfig.isTokenBeatBlockEnabled() == false) {
            metrics.delayState = DelayStatus.TNC_BYPASS.getValue();
            return true;
        }
        // 5. 再检测自定义的URL配置名单，如果满足直接放过
        if (AccountSDKControlConfig.isBypassTokenBeatBlockPath(request.getPath())) {
            metrics.delayState = DelayStatus.TNC_BYPASS.getValue();
            return true;
        }
        // 6. 再检测是否已经发现场景离开了，场景结束后不需要被阻塞
        if (mIsSceneLeft.get()) {
            // Uses the duration cached at scene end instead of measuring again.
            metrics.sceneDurationUs = mSceneDurationUs.get();
            metrics.delayState = DelayStatus.SCENE_LEFT_BYPASS.getValue();
            return true;
        }
        // 7. 记录场景已持续的时长
        long startSceneTimeNs = mSceneStartTimeNs.get();
        // A start time of -1 means no start was seen, so the duration is left unset.
        if (startSceneTimeNs > 0) {
            metrics.sceneDurationUs = (System.nanoTime() - startSceneTimeNs) / 1000;
        }
        // 8. 每次来请求都统计一次是否超过阈值，超过了就直接放过
        final int syncCount = mDelaySyncReqCount.get();
        final int asyncCount = mDelayAsyncReqCount.get();
        // For example, with a limit of 5 and 3 sync plus 2 async held, 5 >= 5 lets the request
        // through; because the counts never fall, every later request is let through too.
        if (syncCount + asyncCount >= getMaxBlockRequestCount()) {
            if (Logger.debug()) {
                Logger.e(TAG, "Concurrent request count limit, sync count:" + syncCount + ", async count:" + asyncCount);
            }
            metrics.delayState = DelayStatus.DELAY_COUNT_LIMIT_BYPASS.getValue();
            metrics.startDelaySyncReqCount = syncCount;
            metrics.startDelayAsyncReqCount = asyncCount;
            return true;
        }
        // 9. 是否业务回调认为需要的接口需要延迟处理
        boolean shouldBlockCurrentRequest;
        long callbackStartTimeNs = System.nanoTime();
        try {
            // An exception from the callback counts as "do not block".
            shouldBlockCurrentRequest = callback.shouldBlockCurrentRequest(request);
        } catch (Exception e) {
            shouldBlockCurrentRequest = false;
        }
        // Records how long the callback itself took, in microseconds.
        metrics.callbackCostUs = (System.nanoTime() - callbackStartTimeNs) / 1000;
        if (!shouldBlockCurrentRequest) {
            metrics.delayState = DelayStatus.ACCOUNT_SDK_BYPASS.getValue();
            return true;
        }

        return false;
    }

    private int getRandomDelayMs() {
        int lowLimit = AccountSDKControlConfig.getRandomSendLowLimitMs();
        int upperLimit = AccountSDKControlConfig.getRandomSendUpperLimitMs();
        // Equal or reversed limits mean no random delay.
        if (lowLimit >= upperLimit) {
            return 0;
        }
        // For example, limits 100 and 300 give nextInt(201) + 100, which is 100 to 300 inclusive.
        return new Random().nextInt(upperLimit - lowLimit + 1) + lowLimit;
    }

    private long getMaxBlockTimeMs() {
        // The value passed to the constructor wins when positive; otherwise the configured maximum
        // is used.
        if (mMaxBlockTimeMsFromBiz > 0) {
            return mMaxBlockTimeMsFromBiz;
        }

        return AccountSDKControlConfig.getTokenBeatMaxDelayTimeMs();
    }

    private int getMaxBlockRequestCount() {
        // Same rule as the time limit: a positive constructor value wins, otherwise the configured
        // count is used.
        if (mMaxBlockRequestCountFromBiz > 0) {
            return mMaxBlockRequestCountFromBiz;
        }

        return AccountSDKControlConfig.getTokenBeatBlockMaxRequestCount();
    }
}
