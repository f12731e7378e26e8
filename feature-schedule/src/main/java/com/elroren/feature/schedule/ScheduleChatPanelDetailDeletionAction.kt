/*
 * Adapts the retained state's detail-deletion invalidation to a (String) -> Unit callback.
 */
package com.elroren.feature.schedule

private class ScheduleChatPanelDetailDeletionAction(
    private val receiver: ScheduleScreenRetainedState,
) : (String) -> Unit {
    override fun invoke(p1: String) {
        receiver.invalidateAfterDetailDeletion(p1)
    }
}
