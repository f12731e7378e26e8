/*
 * Binds one target origin and exact path string to a trusted-document execution plan.
 */
package com.elroren.web.plan

import com.elroren.web.policy.WebOrigin

data class WebChildPageRulePolicy(
    val targetOrigin: WebOrigin,
    val exactPath: String,
    val plan: WebExecutionPlan.TrustedDocument,
)
