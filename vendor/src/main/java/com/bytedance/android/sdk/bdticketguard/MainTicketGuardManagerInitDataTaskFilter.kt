/*
 * Keeps a task only when initTasks contains it and the result the manager has recorded for it is
 * anything but SUCCESS.
 */
package com.bytedance.android.sdk.bdticketguard

import com.bytedance.android.sdk.bdticketguard.init.InitTask
import com.bytedance.android.sdk.bdticketguard.init.InitTaskState

/**
 * initData 中只保留「在 initTasks 中且尚未成功」的任务。
 */
internal class MainTicketGuardManagerInitDataTaskFilter(
    private val initTasks: Collection<InitTask>,
    private val manager: MainTicketGuardManager
) : (InitTask) -> Boolean {
    override fun invoke(task: InitTask): Boolean =
        initTasks.contains(task) && manager.getInitResult(task) != InitTaskState.SUCCESS
}
