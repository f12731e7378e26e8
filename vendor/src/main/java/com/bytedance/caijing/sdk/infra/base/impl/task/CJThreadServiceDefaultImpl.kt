/*
 * Default CJThreadService that sends work to a CPU pool, an IO pool and a single-thread logic
 * pool. All three share one reject handler, which passes overflow to a fixed pool. That fixed
 * pool's queue has no bound, so it queues work instead of rejecting it. The IO pool also falls
 * back to the CPU pool when it cannot start a thread. Every thread comes from CJThreadFactory and
 * is named CJPool-type-N.
 */
package com.bytedance.caijing.sdk.infra.base.impl.task

import android.os.Process
import com.bytedance.bdp.bdpbase.annotation.BdpServiceImpl
import com.bytedance.caijing.sdk.infra.base.api.task.CJThreadService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max

@BdpServiceImpl(services   = [CJThreadService::class],
     priority   = -9,
     title      = "线程池实现类",
     desc       = "默认线程池实现类",
     owner      = "infra_owner")
class CJThreadServiceDefaultImpl : CJThreadService {
    /**
     * Each factory owns its own non-daemon ThreadGroup named CJPool, with a maximum priority so
     * that Java priorities set on its threads are not capped.
     */
    class CJThreadFactory(type: String, private val priority: Int) : ThreadFactory
    {
        private val group: ThreadGroup
        private val threadNumber = AtomicInteger(1)
        private val namePrefix: String

        override fun newThread(r: Runnable): Thread
        {
            // For type "IO" the threads are named CJPool-IO-1, CJPool-IO-2 and so on; a stack size
            // of 0 keeps the default.
            val t: Thread = object : Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0)
            {
                override fun run()
                {
                    // Process.setThreadPriority changes the calling thread, so it must run here on
                    // the pool thread and not in newThread.
                    Process.setThreadPriority(priority)
                    super.run()
                }
            }
            // New threads take their daemon flag and priority from the thread that creates them,
            // so both are reset to keep pool threads uniform.
            if (t.isDaemon)
            {
                t.isDaemon = false
            }
            if (t.priority != Thread.NORM_PRIORITY)
            {
                t.priority = Thread.NORM_PRIORITY
            }
            return t
        }

        companion object
        {
            private val groupName = "CJPool"
        }

        init
        {
            group = ThreadGroup(groupName)
            group.isDaemon = false
            group.maxPriority = Thread.MAX_PRIORITY
            namePrefix = "$groupName-$type-"
        }
    }

    companion object {
        private val CPU_COUNT: Int = Runtime.getRuntime().availableProcessors()
    }

    // 被拒绝的任务转交给固定线程池执行
    private val sRejectHandler: RejectedExecutionHandler = object : RejectedExecutionHandler {
        // sFixedThreadPool is read only when a rejection happens, and by then it has been set,
        // even though it is declared below.
        override fun rejectedExecution(runnable: Runnable, executor: ThreadPoolExecutor) {
            sFixedThreadPool.execute(runnable)
        }
    }
    /**
     * Core and maximum sizes are both max(2, CPU_COUNT - 2), for example 6 threads on 8 cores.
     */
    private val sFixedThreadPool: ThreadPoolExecutor = ThreadPoolExecutor(
        max(2, CPU_COUNT - 2), max(2, CPU_COUNT - 2),
        30L, TimeUnit.SECONDS,
        LinkedBlockingQueue(),
        CJThreadFactory("FIX", 0)
    )

    /**
     * On 8 cores this pool keeps 7 core threads. It grows toward 16 only after its 64-slot queue
     * is full, and any task beyond 16 running plus 64 queued goes to the fixed pool.
     */
    private val executor: ThreadPoolExecutor = ThreadPoolExecutor(
        max(4, CPU_COUNT - 1), max(8, CPU_COUNT * 2),
        30L, TimeUnit.SECONDS,
        LinkedBlockingQueue(64),
        CJThreadFactory("CPU", 0),
        sRejectHandler
    )

    /**
     * 保证顺序的逻辑
     */
    private val singleLogic: ThreadPoolExecutor = ThreadPoolExecutor(
        1, 1,
        30L, TimeUnit.SECONDS,
        LinkedBlockingQueue(),
        CJThreadFactory("Logic", 0),
        sRejectHandler
    )

    /**
     * There are no idle core threads, and SynchronousQueue hands each task straight to a thread. A
     * new thread starts when none is free, up to 128, after which tasks go to the fixed pool. Idle
     * threads exit after 60 seconds.
     */
    private val executorIO: ThreadPoolExecutor = object : ThreadPoolExecutor(
        0, 128,
        60L, TimeUnit.SECONDS,
        SynchronousQueue(),
        CJThreadFactory("IO", 0),
        sRejectHandler
    ) {
        override fun execute(command: Runnable)
        {
            try
            {
                super.execute(command)
            }
            catch (e: OutOfMemoryError)
            {
                // Starting a native thread can throw OutOfMemoryError when the process has too
                // many threads, so the task runs on the CPU pool instead.
                executeCPU(command)
            }
        }
    }


    override fun executeCPU(task: Runnable?) {
        executor.execute(task)
    }

    override fun executeIO(task: Runnable?) {
        executorIO.execute(task)
    }

    override fun executeLogic(task: Runnable?) {
        singleLogic.execute(task)
    }

    /**
     * ThreadPoolExecutor.remove only drops a task still waiting in the queue; a task that is
     * running or finished is left alone.
     */
    override fun removeCPU(task: Runnable?) {
        executor.remove(task)
    }

    override fun removeIO(task: Runnable?) {
        executorIO.remove(task)
    }
}
