/*
 * Contract for presenting an execution plan on a system surface in a given color scheme.
 */
package com.elroren.web.system

import com.elroren.web.contract.WebResult
import com.elroren.web.host.WebColorScheme
import com.elroren.web.plan.WebExecutionPlan

interface WebSystemSurfacePort {
    suspend fun open(
        plan: WebExecutionPlan,
        colorScheme: WebColorScheme,
    ): WebResult
}
