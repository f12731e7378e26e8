/*
 * Outcome of dispatching a campaign action, with an optional failure code.
 */
package com.elroren.launcher

internal data class CampaignActionDispatchResult(
    val status: CampaignActionDispatchStatus,
    val failureCode: String? = null,
)
