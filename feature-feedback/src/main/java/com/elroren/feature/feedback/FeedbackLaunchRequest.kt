/*
 * Ties a draft to a request id and route hint; the all-default value means nothing is pending.
 */
package com.elroren.feature.feedback

data class FeedbackLaunchRequest(
    val id: Long = 0L,
    val draft: FeedbackDraft? = null,
    val routeHint: String? = null,
)
