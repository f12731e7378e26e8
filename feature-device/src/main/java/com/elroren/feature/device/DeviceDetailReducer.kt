/*
 * Turns device-detail intents and async action results into a DeviceDetailTransition, which holds
 * the next DeviceDetailUiState plus any commands and effects. reduceIntent maps screen intents to
 * commands such as Load, Reboot, Delete or LoadAgentSession. Whatever runs those commands reports
 * back through reduceAction with Started, Succeeded and Failed actions. Each operation keeps its
 * own request id in state. The Started action stores that id, and only a result carrying the same
 * id is applied, so an outdated response leaves state untouched.
 */
package com.elroren.feature.device

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
object DeviceDetailReducer {
    /**
     * Maps a screen intent to a transition. Only QueryDataChanged changes state here, because the
     * busy flags are raised later by the matching Started action.
     */
    fun reduceIntent(
        state: DeviceDetailUiState,
        intent: DeviceDetailIntent,
    ): DeviceDetailTransition =
        when (intent) {
            // Screen visibility and Retry both ask for a forced reload and leave state as is.
            // loading becomes true only when LoadStarted arrives.
            DeviceDetailIntent.ScreenVisible -> DeviceDetailTransition(state, listOf(DeviceDetailCommand.Load(force = true)))
            DeviceDetailIntent.Retry -> DeviceDetailTransition(state, listOf(DeviceDetailCommand.Load(force = true)))
            is DeviceDetailIntent.QueryDataChanged ->
                DeviceDetailTransition(
                    state.copy(device = intent.device),
                )
            is DeviceDetailIntent.RebootConfirmed ->
                if (state.rebooting) {
                    // While a reboot is in flight the confirmation is dropped and no Reboot
                    // command is emitted. The flag is cleared by a RebootSucceeded or RebootFailed
                    // with the matching id.
                    DeviceDetailTransition(state)
                } else {
                    DeviceDetailTransition(state, listOf(DeviceDetailCommand.Reboot(intent.device)))
                }

            is DeviceDetailIntent.DeleteConfirmed ->
                if (state.deleting) {
                    // Same guard for delete: a confirm while deleting yields only the unchanged
                    // state.
                    DeviceDetailTransition(state)
                } else {
                    DeviceDetailTransition(state, listOf(DeviceDetailCommand.Delete(intent.device)))
                }

            is DeviceDetailIntent.OpenAgentChat ->
                DeviceDetailTransition(state, listOf(DeviceDetailCommand.LoadAgentSession(intent.agentId)))
        }

    /**
     * Applies the results of commands issued by reduceIntent. Each Succeeded or Failed action is
     * compared with the id stored by its Started action; on a mismatch only the unchanged state is
     * returned. Example: LoadStarted(1) then LoadStarted(2) leaves loadRequestId at 2. A later
     * LoadSucceeded(1) is then ignored, and loading stays true until the result for 2 arrives.
     */
    fun reduceAction(
        state: DeviceDetailUiState,
        action: DeviceDetailAction,
    ): DeviceDetailTransition =
        when (action) {
            is DeviceDetailAction.LoadStarted ->
                DeviceDetailTransition(
                    state.copy(loading = true, errorText = null, loadError = null, loadRequestId = action.requestId),
                )
            is DeviceDetailAction.LoadSucceeded ->
                if (state.loadRequestId == action.requestId) {
                    // Clearing loadRequestId here makes any further result for this same load
                    // count as stale too.
                    DeviceDetailTransition(
                        state.copy(
                            device = action.device,
                            loading = false,
                            errorText = null,
                            loadError = null,
                            loadRequestId = null,
                        ),
                    )
                } else {
                    DeviceDetailTransition(state)
                }

            is DeviceDetailAction.LoadFailed ->
                if (state.loadRequestId == action.requestId) {
                    // A failed load keeps the previously shown device and only records the message
                    // and error.
                    DeviceDetailTransition(
                        state.copy(
                            loading = false,
                            errorText = action.message,
                            loadError = action.error,
                            loadRequestId = null,
                        ),
                    )
                } else {
                    DeviceDetailTransition(state)
                }

            is DeviceDetailAction.RebootStarted ->
                DeviceDetailTransition(state.copy(rebooting = true, rebootRequestId = action.requestId))
            is DeviceDetailAction.RebootSucceeded ->
                if (state.rebootRequestId == action.requestId) {
                    // After a successful reboot, a forced Load refreshes the device. The effects
                    // follow in order: reboot success, device changed, then a success feedback
                    // message.
                    DeviceDetailTransition(
                        state.copy(rebooting = false, rebootRequestId = null),
                        commands = listOf(DeviceDetailCommand.Load(force = true)),
                        effects = listOf(
                            DeviceDetailEffect.RebootSucceeded,
                            DeviceDetailEffect.DeviceChanged,
                            DeviceDetailEffect.ShowFeedback(DeviceFeedbackKind.Success, "设备重启成功"),
                        ),
                    )
                } else {
                    DeviceDetailTransition(state)
                }

            is DeviceDetailAction.RebootFailed ->
                if (state.rebootRequestId == action.requestId) {
                    DeviceDetailTransition(
                        state.copy(rebooting = false, rebootRequestId = null),
                        effects = listOf(DeviceDetailEffect.ShowFeedback(DeviceFeedbackKind.Error, action.message)),
                    )
                } else {
                    DeviceDetailTransition(state)
                }

            is DeviceDetailAction.DeleteStarted ->
                DeviceDetailTransition(state.copy(deleting = true, deleteRequestId = action.requestId))
            is DeviceDetailAction.DeleteSucceeded ->
                if (state.deleteRequestId == action.requestId) {
                    // A successful delete issues no reload. NavigateBack is listed last, after the
                    // feedback and change notices.
                    DeviceDetailTransition(
                        state.copy(deleting = false, deleteRequestId = null),
                        effects =
                            listOf(
                                DeviceDetailEffect.DeleteSucceeded,
                                DeviceDetailEffect.DeviceChanged,
                                DeviceDetailEffect.ShowFeedback(DeviceFeedbackKind.Success, "删除成功"),
                                DeviceDetailEffect.NavigateBack,
                            ),
                    )
                } else {
                    DeviceDetailTransition(state)
                }

            is DeviceDetailAction.DeleteFailed ->
                if (state.deleteRequestId == action.requestId) {
                    DeviceDetailTransition(
                        state.copy(deleting = false, deleteRequestId = null),
                        effects = listOf(DeviceDetailEffect.ShowFeedback(DeviceFeedbackKind.Error, action.message)),
                    )
                } else {
                    DeviceDetailTransition(state)
                }

            is DeviceDetailAction.AgentSessionStarted ->
                DeviceDetailTransition(state.copy(sessionRequestId = action.requestId))
            is DeviceDetailAction.AgentSessionSucceeded ->
                if (state.sessionRequestId == action.requestId) {
                    // The agent session has no busy flag, only the id, so the OpenAgentChat intent
                    // is not blocked. A matching success opens the chat with the returned session
                    // id.
                    DeviceDetailTransition(
                        state.copy(sessionRequestId = null),
                        effects = listOf(DeviceDetailEffect.OpenAgentChat(action.sessionId)),
                    )
                } else {
                    DeviceDetailTransition(state)
                }

            is DeviceDetailAction.AgentSessionFailed ->
                if (state.sessionRequestId == action.requestId) {
                    // A session failure is shown as Text feedback, while reboot and delete
                    // failures use Error.
                    DeviceDetailTransition(
                        state.copy(sessionRequestId = null),
                        effects = listOf(DeviceDetailEffect.ShowFeedback(DeviceFeedbackKind.Text, action.message)),
                    )
                } else {
                    DeviceDetailTransition(state)
                }
        }
}
