/*
 * Marks, through the subscription success monitor, the current user's switch guide as pending.
 */
package com.elroren.launcher

internal suspend fun markSwitchGuidePending(
    monitor: CozeTeamSubscriptionSuccessMonitor,
) {
    monitor.markCurrentUserSwitchGuidePending()
}
