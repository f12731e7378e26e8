package com.bytedance.android.sdk.bdticketguard

import android.util.Log
import com.bytedance.android.sdk.bdticketguard.init.InitTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

// 公共初始化逻辑
internal class CommonInitBlock(
    private val manager: TicketGuardManager,
    private val param: TicketGuardInitParam,
    private val initTasks: Set<InitTask>
) {
    /**
     * Saves the init param on every call, before initData runs. The melveren and launch-report steps
     * below run only once.
     */
    suspend operator fun invoke() = coroutineScope {
        Log.i(
            "bd-ticket-guard",
            "bd-ticket-guard commonInit param: ${param::class.java.name}, initTasks: ${initTasks.joinToString()}"
        )
        // 保存初始化参数
        manager.setInitParam(param)
        TGLog.d("TicketGuardManager", "commonInit thread start")

        // 这里添加init锁逻辑，如果TicketGuard未进行过初始化，那么进行统计上报
        if (manager.initLock.compareAndSet(false, true)) {
            // initLock is only set, never reset, here. So only the first caller to flip it sets up
            // melveren and reports the launch, even across concurrent inits.
            TGLog.d("TicketGuardManager", "commonInit init melveren and monitor launch")
            // 这里添加对ttnet的初始化
            manager.tryUseMelveRen()

            // 统计sdk调用
            withContext(Dispatchers.IO) {
                // Runs the report on IO. The block suspends until it returns, so initData always
                // starts after it.
                TicketGuardEventHelper.monitorSdkLaunch(initTasks)
            }
        }
        // 初始化数据
        manager.initData(initTasks)
    }
}
