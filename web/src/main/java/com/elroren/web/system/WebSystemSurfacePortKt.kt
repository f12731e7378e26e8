/*
 * Provides a shared fallback port whose open call always fails with UnsupportedCapability tagged
 * system_surface, whatever the plan or color scheme.
 */
@file:JvmName("WebSystemSurfacePortKt")

package com.elroren.web.system

import com.elroren.web.contract.WebError
import com.elroren.web.contract.WebResult
import com.elroren.web.host.WebColorScheme
import com.elroren.web.plan.WebExecutionPlan

val UnsupportedWebSystemSurfacePort: WebSystemSurfacePort = object : WebSystemSurfacePort {
    override suspend fun open(
        plan: WebExecutionPlan,
        colorScheme: WebColorScheme,
    ): WebResult = WebResult.Failed(WebError.UnsupportedCapability("system_surface"))
}
