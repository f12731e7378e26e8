/*
 * Adapts the retained state's invalidation after a detail mutation to a no-argument callback.
 */
package com.elroren.feature.schedule

private class ScheduleChatPanelDetailMutationAction(
    private val receiver: ScheduleScreenRetainedState,
) : () -> Unit {
    override fun invoke() {
        receiver.invalidateAfterDetailMutation()
    }
}
