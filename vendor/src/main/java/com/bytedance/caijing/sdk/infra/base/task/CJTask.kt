/*
 * A FutureTask that submits itself to a CJThreadService pool. The service is fetched from
 * CJServiceManager on the first submission and then shared by all tasks.
 */
package com.bytedance.caijing.sdk.infra.base.task

import com.bytedance.caijing.sdk.infra.base.api.task.CJThreadService
import com.bytedance.caijing.sdk.infra.base.core.di.CJServiceManager
import java.util.concurrent.Callable
import java.util.concurrent.FutureTask

open class CJTask<V>(callable: Callable<V>) : FutureTask<V>(callable) {
    var currentRunnable: Runnable? = null

    fun executeIO() {
        service.executeIO(this)
    }

    fun executeCPU() {
        service.executeCPU(this)
    }

    fun executeLogic() {
        service.executeLogic(this)
    }

    companion object {
        private val service: CJThreadService by lazy {
            CJServiceManager.getService(CJThreadService::class.java)
        }
    }
}
