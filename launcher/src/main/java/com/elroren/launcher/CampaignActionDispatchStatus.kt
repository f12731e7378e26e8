/*
 * The two outcomes a campaign action dispatch can report.
 */
package com.elroren.launcher

internal enum class CampaignActionDispatchStatus {
    Success,
    Failure,
}
