/*
 * Stage at which a post-success refresh failed, each with its wireValue string.
 */
package com.elroren.feature.settings

enum class TeamSeatPostSuccessFailurePhase(
    val wireValue: String,
) {
    ArrivalPendingCallback("arrival_pending_callback"),
    Refresh("refresh"),
}
