/*
 * Runs each non-null task passed to CJThreadService at once on the calling thread, whether it is
 * marked CPU, IO or logic.
 */
package com.elroren.app.commerce

import com.bytedance.bdp.bdpbase.annotation.BdpServiceImpl
import com.bytedance.caijing.sdk.infra.base.api.task.CJThreadService

@BdpServiceImpl(
    desc = "Coze CJPay thread service",
    owner = "coze",
    priority = 10_000,
    services = [CJThreadService::class],
    title = "CozeCJThreadService",
)
class CozeCJThreadService : CJThreadService {
    override fun executeCPU(task: Runnable?) {
        task?.run()
    }

    /**
     * Nothing is ever queued, so removal does nothing, and a task that has already run cannot be
     * cancelled.
     */
    override fun removeCPU(task: Runnable?) = Unit

    override fun executeIO(task: Runnable?) {
        task?.run()
    }

    override fun removeIO(task: Runnable?) = Unit

    override fun executeLogic(task: Runnable?) {
        task?.run()
    }
}
