/*
 * Tracks whether the app has finished booting, either through an explicit notify call or through a
 * caller-supplied getter that is checked on demand. The first switch to finished is guarded by a
 * compare-and-set. It flushes queued listeners on an IO thread and schedules each framework boot
 * task with its own delay. A missing or throwing getter counts as finished.
 */
package com.bytedance.android.sdk.bdticketguard.init

import com.bytedance.android.sdk.bdticketguard.TGLog
import com.bytedance.android.sdk.bdticketguard.TicketGuardInnerFrameWork
import com.bytedance.android.sdk.bdticketguard.utils.TGThreadUtils
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

object TicketGuardBootFinishManager {
    private const val TAG = "TicketGuardBootFinishManager"

    @Volatile
    private var isAppBootFinishedGetter: (() -> Boolean)? = null

    fun setAppBootFinishedGetter(isAppBootFinishedGetter: (() -> Boolean)?) {
        this.isAppBootFinishedGetter = isAppBootFinishedGetter
        // Setting the getter checks it at once, so a null getter, or one already returning true,
        // marks boot finished immediately.
        refreshBootFinishState()
    }

    fun hasBootFinish(): Boolean {
        if (hasBootFinished.get()) {
            return true
        }
        return refreshBootFinishState()
    }

    fun notifyBootFinish() {
        // 业务方的启动完成信号
        markBootFinish()
    }

    private val listeners by lazy {
        CopyOnWriteArrayList<TicketGuardBootFinishListener>()
    }

    private val hasBootFinished = AtomicBoolean(false)

    private val hasRunBootTask = AtomicBoolean(false)

    private fun executeBootTasks() {
        val manager = TicketGuardInnerFrameWork.manager
        if (manager == null) {
            TGLog.e(TAG, "executeBootTasks, manager is null")
            return
        }
        manager.bootTasks.forEach {
            val delay = it.getDelay()
            TGThreadUtils.submitDelayed(
                { it.runBootTask() },
                delay.first,
                delay.second,
            )
        }
    }

    fun addBootFinishListener(listener: TicketGuardBootFinishListener) {
        if (hasBootFinish()) {
            TGThreadUtils.submitIo {
                listener.onBootFinish()
            }
            return
        }
        listeners.add(listener)
        // The second check catches a finish that happened after the first check. The listener is
        // called here only if it was still queued, since remove returns false once a flush has
        // taken it.
        if (hasBootFinish() && listeners.remove(listener)) {
            // 考虑并发情况若之前hasBootFinish检测时为false, 此次进行二次确认
            TGThreadUtils.submitIo {
                listener.onBootFinish()
            }
        }
    }

    private fun refreshBootFinishState(): Boolean {
        if (hasBootFinished.get()) {
            return true
        }

        return isAppBootFinishedGetter?.let {
            try {
                if (it.invoke()) {
                    return markBootFinish()
                }
            } catch (e: Exception) {
                TGLog.e(
                    TAG,
                    "isAppBootFinishedGetter invoke failed, treat as bootFinished",
                    e
                )
                // treat as bootFinished
                return markBootFinish()
            }
            // The getter returned false, so the state stays unfinished and a later hasBootFinish
            // call asks again.
            return false
        } ?: run {
            // 若未提供或者提供为空 `isAppBootFinishedGetter`即视为进程启动成功
            TGLog.w(TAG, "isAppBootFinishedGetter is null, treat as bootFinished")
            return markBootFinish()
        }
    }

    private fun markBootFinish(): Boolean {
        // Only the caller that flips the flag runs the flush and the boot tasks; later callers
        // just return true.
        if (!hasBootFinished.compareAndSet(false, true)) {
            return true
        }
        TGLog.i(TAG, "markBootFinish, true")
        TGThreadUtils.submitIo {
            // Snapshot then clear, so this flush calls each queued listener once, and an exception
            // in one listener is logged without stopping the rest.
            val originList = listeners.toList()
            listeners.clear()
            originList.forEach {
                try {
                    it.onBootFinish()
                } catch (e: Exception) {
                    TGLog.e(TAG, "onBootFinish failed", e)
                }
            }
        }
        executeBootTasks()
        return true
    }

    interface TicketGuardBootFinishListener {
        fun onBootFinish()
    }

}
