/*
 * Turns screen intents and asynchronous results into DeviceManageTransition values, without
 * running any side effects itself. reduceIntent maps user intents to an unchanged or updated state
 * plus commands to run. reduceAction then folds the outcomes of those commands back into the
 * state. Load and delete requests are each tracked by a request id stored in the state, so only a
 * result that matches the current id is applied and any other result is reported as stale.
 */
package com.elroren.feature.device

import com.elroren.domain.device.DeviceSummary
import com.elroren.ui.architecture.diagnostics.TransitionOutcome

object DeviceManageReducer {
    /**
     * Never sets the loading or deleting flags itself; it only emits commands, and those flags
     * change only when reduceAction receives the matching Started action.
     */
    fun reduceIntent(
        state: DeviceManageUiState,
        intent: DeviceManageIntent
    ): DeviceManageTransition {
        return when (intent) {
            // Always forces a load, so each time the screen appears its data is re-read even if
            // page data is already held.
            DeviceManageIntent.ScreenVisible -> DeviceManageTransition(
                state = state,
                commands = listOf(DeviceManageCommand.Load(force = true))
            )

            // Emits the same forced load as ScreenVisible; the old error fields are cleared by
            // LoadStarted, not here.
            DeviceManageIntent.Retry -> DeviceManageTransition(
                state = state,
                commands = listOf(DeviceManageCommand.Load(force = true))
            )

            is DeviceManageIntent.QueryDataChanged -> DeviceManageTransition(
                state = state.copy(pageData = intent.pageData)
            )

            is DeviceManageIntent.DeleteConfirmed -> {
                // Only a delete already in progress blocks a new one, and the intent is then
                // marked rejected with no command. Because deleting becomes true only on
                // DeleteStarted, two confirmations reduced before that action both pass this
                // check.
                if (state.deleting) {
                    DeviceManageTransition(
                        state = state,
                        outcome = TransitionOutcome.REJECTED_INVALID
                    )
                } else {
                    DeviceManageTransition(
                        state = state,
                        commands = listOf(DeviceManageCommand.Delete(intent.device))
                    )
                }
            }
        }
    }

    /**
     * Fields left out of a transition take its constructor defaults, so the branches that pass
     * only state emit no commands or effects.
     */
    fun reduceAction(
        state: DeviceManageUiState,
        action: DeviceManageAction
    ): DeviceManageTransition {
        return when (action) {
            is DeviceManageAction.LoadStarted -> DeviceManageTransition(
                state = state.copy(
                    loading = true,
                    errorText = null,
                    loadError = null,
                    loadRequestId = action.requestId
                )
            )

            is DeviceManageAction.LoadSucceeded -> {
                // For example, LoadStarted(1) followed by LoadStarted(2) leaves loadRequestId at
                // 2, so a late LoadSucceeded(1) fails this check and is ignored, while the result
                // for 2 is applied.
                if (state.loadRequestId != action.requestId) {
                    DeviceManageTransition(state = state, outcome = TransitionOutcome.IGNORED_STALE)
                } else {
                    // Resetting loadRequestId to null ends the tracked request once its result has
                    // been taken in.
                    DeviceManageTransition(
                        state = state.copy(
                            pageData = action.pageData,
                            loading = false,
                            errorText = null,
                            loadError = null,
                            loadRequestId = null
                        )
                    )
                }
            }

            is DeviceManageAction.LoadFailed -> {
                // On failure, pageData is kept, so any devices loaded earlier stay in the state
                // next to the error text.
                if (state.loadRequestId != action.requestId) {
                    DeviceManageTransition(state = state, outcome = TransitionOutcome.IGNORED_STALE)
                } else {
                    DeviceManageTransition(
                        state = state.copy(
                            loading = false,
                            errorText = action.message,
                            loadError = action.error,
                            loadRequestId = null
                        )
                    )
                }
            }

            is DeviceManageAction.DeleteStarted -> DeviceManageTransition(
                state = state.copy(
                    deleting = true,
                    deleteRequestId = action.requestId,
                    deleteActionId = action.actionId,
                )
            )

            is DeviceManageAction.DeleteSucceeded -> {
                // Matches against deleteRequestId, not deleteActionId; deleteActionId is only
                // stored and cleared in this reducer.
                if (state.deleteRequestId != action.requestId) {
                    DeviceManageTransition(state = state, outcome = TransitionOutcome.IGNORED_STALE)
                } else {
                    // Removes the deleted device from cloudDevices by id right away, then still
                    // issues a forced load so the list is read again. Only cloudDevices is
                    // filtered here.
                    DeviceManageTransition(
                        state = state.copy(
                            pageData = state.pageData.copy(
                                cloudDevices = state.pageData.cloudDevices.filterNot { it.id == action.deviceId }
                            ),
                            deleting = false,
                            deleteRequestId = null,
                            deleteActionId = null,
                        ),
                        commands = listOf(DeviceManageCommand.Load(force = true)),
                        effects = listOf(
                            DeviceManageEffect.DeleteSucceeded,
                            DeviceManageEffect.ShowFeedback(DeviceFeedbackKind.Success, "删除成功")
                        )
                    )
                }
            }

            is DeviceManageAction.DeleteFailed -> {
                if (state.deleteRequestId != action.requestId) {
                    DeviceManageTransition(state = state, outcome = TransitionOutcome.IGNORED_STALE)
                } else {
                    // A failed delete leaves pageData untouched, so the device stays listed, and
                    // the only effect is error feedback carrying the action's message.
                    DeviceManageTransition(
                        state = state.copy(
                            deleting = false,
                            deleteRequestId = null,
                            deleteActionId = null,
                        ),
                        effects = listOf(
                            DeviceManageEffect.ShowFeedback(DeviceFeedbackKind.Error, action.message)
                        )
                    )
                }
            }
        }
    }
}
