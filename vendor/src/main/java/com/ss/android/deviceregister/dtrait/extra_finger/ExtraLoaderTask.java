/*
 * Runs a loader's doLoad on the IO executor and waits for it, bounded by an optional timeout in
 * seconds. A timeout of zero or less waits without limit. On timeout, or when doLoad throws inside
 * the IO task, the caller receives an empty ExtraLoaderInfo instead of an exception.
 */
package com.ss.android.deviceregister.dtrait.extra_finger;

import com.bytedance.common.utility.Logger;
import com.ss.android.deviceregister.dtrait.model.ExtraLoaderInfo;
import com.ss.android.deviceregister.executor.ExecutorUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ExtraLoaderTask implements Callable<ExtraLoaderInfo> {
    private final BaseExtraLoader collector;
    private Long timeout = 0L;
    public ExtraLoaderTask(BaseExtraLoader collector) {
        this.collector = collector;
    }

    public ExtraLoaderTask(BaseExtraLoader collector, Long timeout) {
        this.collector = collector;
        this.timeout = timeout;
    }

    @Override
    public ExtraLoaderInfo call() throws Exception {
        // 在 IO 线程池中执行采集
        Future future = ExecutorUtil.submitToIOExecutor(new Callable<ExtraLoaderInfo>() {
            @Override
            public ExtraLoaderInfo call() throws Exception {
                try {
                    return collector.doLoad();
                } catch (Exception e) {
                    Logger.e("[dt] FingerTask#future call error " + e.getMessage());
                }
                // Reached only when doLoad throws; doLoad itself already catches exceptions from
                // load.
                return new ExtraLoaderInfo();
            }
        });

        // Only a TimeoutException is turned into an empty result; interruption and execution
        // failures propagate to the caller of call.
        try {
            if (timeout > 0) {
                // 等待结果，如果超时则抛出 TimeoutException
                return (ExtraLoaderInfo) future.get(timeout, TimeUnit.SECONDS);
            } else {
                return (ExtraLoaderInfo) future.get();
            }
        } catch (TimeoutException e) {
            // 超时处理：返回默认值
            Logger.e("[dt] FingerTask# collection timed out" + e.getMessage());
            // The IO task is not cancelled; whatever it later returns is not used here.
            return new ExtraLoaderInfo();
        }
    }
}
