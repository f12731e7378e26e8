/*
 * Lets the SDK hand Runnable tasks to host thread pools of IO, CPU or logic type. It can also
 * remove queued IO or CPU tasks. The annotation requires the host pools to never reject a task.
 */
package com.bytedance.caijing.sdk.infra.base.api.task

import com.bytedance.bdp.bdpbase.annotation.BdpService
import com.bytedance.bdp.bdpbase.annotation.doc.MethodDoc
import com.bytedance.bdp.bdpbase.annotation.doc.ParamDoc
import com.bytedance.caijing.sdk.infra.base.core.di.ICJService

@BdpService(
    category = "线程",
    title = "非主线程的线程池执行器",
    since = "6.8.5",
    desc = "这是由宿主实现的执行任务的线程池，线程池执行的Runnable任务不可以被拒绝。",
    owner = "janedoe",
)
interface CJThreadService : ICJService{


    @MethodDoc(desc = "在IO类型线程池执行任务")
    fun executeIO(@ParamDoc(desc = "任务") task: Runnable?)

    @MethodDoc(desc = "移除在IO类型线程池中的任务")
    fun removeIO(@ParamDoc(desc = "任务") task: Runnable?)


    /**
     * executeLogic has no matching remove method, so a task given here cannot be withdrawn through
     * this interface.
     */
    fun executeLogic(@ParamDoc(desc = "任务") task: Runnable?)

    @MethodDoc(desc = "在CPU类型线程池执行任务")
    fun executeCPU(@ParamDoc(desc = "任务") task: Runnable?)

    @MethodDoc(desc = "移除在CPU类型线程池中的任务")
    fun removeCPU(@ParamDoc(desc = "任务") task: Runnable?)

}
