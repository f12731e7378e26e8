/*
 * Result type: either the built execution plan or a rejection carrying a string code.
 */
package com.elroren.web.plan

sealed interface WebPlanResolution {
    data class Success(val plan: WebExecutionPlan) : WebPlanResolution

    data class Rejected(val code: String) : WebPlanResolution
}
