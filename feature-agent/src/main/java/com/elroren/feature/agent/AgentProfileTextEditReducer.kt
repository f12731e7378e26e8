/*
 * A pure reducer for editing one agent profile text field. UI intents and save-outcome actions
 * each map the current state and spec to a transition holding the next state, one-off effects and
 * at most one Save command. Blurring the field or pressing back both go through submit, which
 * validates the text and then either skips an unchanged value or starts a save. While saving is
 * true, a back press is deferred through backPending and finished when SaveSucceeded arrives; the
 * other outcomes clear it.
 */
package com.elroren.feature.agent

object AgentProfileTextEditReducer {
    /**
     * Edits are dropped without a message when the state is not editable, so the field keeps its
     * last value.
     */
    fun reduceIntent(
        state: AgentProfileTextEditUiState,
        spec: AgentProfileTextEditSpec,
        intent: AgentProfileTextEditIntent,
    ): AgentProfileTextEditTransition = when (intent) {
        is AgentProfileTextEditIntent.ValueChanged -> AgentProfileTextEditTransition(
            state = if (state.editable) state.copy(value = intent.value) else state,
        )
        is AgentProfileTextEditIntent.FocusChanged -> reduceFocus(
            state = state,
            spec = spec,
            focused = intent.focused,
        )
        AgentProfileTextEditIntent.BackRequested -> reduceBack(state, spec)
    }

    fun reduceAction(
        state: AgentProfileTextEditUiState,
        spec: AgentProfileTextEditSpec,
        action: AgentProfileTextEditAction,
    ): AgentProfileTextEditTransition = when (action) {
        is AgentProfileTextEditAction.SaveSucceeded -> {
            // Keeps whatever is in the field now, which can be newer than the confirmed text; only
            // savedValue moves to the saved value.
            val successState = state.copy(
                value = if (state.value == action.value) action.value else state.value,
                savedValue = action.value,
                saving = false,
            )
            // The same success feedback is used in all three branches below and always comes
            // first.
            val feedback = AgentProfileTextEditEffect.ShowFeedback(
                kind = AgentFeedbackKind.Success,
                message = spec.successMessage,
            )
            when {
                !state.backPending -> AgentProfileTextEditTransition(
                    state = successState,
                    effects = listOf(feedback),
                )
                // Back was requested during the save and nothing changed since, so the feedback is
                // shown and then navigation happens.
                successState.value == action.value -> AgentProfileTextEditTransition(
                    state = successState.copy(backPending = false),
                    effects = listOf(feedback, AgentProfileTextEditEffect.NavigateBack),
                )
                // The value changed while saving: save again before navigating back.
                else -> {
                    // Example: Save("A") is in flight, the user types "AB" and presses back;
                    // SaveSucceeded("A") leaves the value "AB", which differs from "A", so submit
                    // issues Save("AB") with backPending still true.
                    val next = submit(successState, spec, navigateBack = true)
                    next.copy(effects = listOf(feedback) + next.effects)
                }
            }
        }
        // Deletion discards the unsaved text and any pending back, then emits text feedback
        // followed by the Deleted effect.
        AgentProfileTextEditAction.AgentDeleted -> AgentProfileTextEditTransition(
            state = state.copy(
                value = state.savedValue,
                saving = false,
                backPending = false,
            ),
            effects = listOf(
                AgentProfileTextEditEffect.ShowFeedback(AgentFeedbackKind.Text, "Agent 已删除"),
                AgentProfileTextEditEffect.Deleted,
            ),
        )
        // A blocked save reverts the field to savedValue and drops a pending back, so the screen
        // stays open with the permission error.
        AgentProfileTextEditAction.SaveBlocked -> AgentProfileTextEditTransition(
            state = state.copy(
                value = state.savedValue,
                saving = false,
                backPending = false,
            ),
            effects = listOf(
                AgentProfileTextEditEffect.ShowFeedback(
                    kind = AgentFeedbackKind.Error,
                    message = agentProfileEditPermissionDeniedMessage(),
                ),
            ),
        )
        is AgentProfileTextEditAction.SaveFailed -> AgentProfileTextEditTransition(
            state = state.copy(
                saving = false,
                backPending = false,
            ),
            effects = listOf(
                AgentProfileTextEditEffect.ShowFeedback(
                    kind = AgentFeedbackKind.Error,
                    message = action.message,
                ),
            ),
        )
    }

    /**
     * Read-only fields are forced unfocused, gaining focus only sets the flag, and losing focus
     * may submit.
     */
    private fun reduceFocus(
        state: AgentProfileTextEditUiState,
        spec: AgentProfileTextEditSpec,
        focused: Boolean,
    ): AgentProfileTextEditTransition {
        // A read-only field can never hold focus, whatever the intent says.
        if (!state.editable) {
            return AgentProfileTextEditTransition(
                state = state.copy(focused = false),
            )
        }
        if (focused) {
            return AgentProfileTextEditTransition(state = state.copy(focused = true))
        }
        // Losing focus submits the edited value.
        return if (state.focused && !state.saving) {
            // backPending is passed on so that a requested navigation is not lost when this submit
            // finishes.
            submit(state, spec, navigateBack = state.backPending)
        } else {
            // Either the field was not focused or a save is in flight; the edit is not queued, and
            // it is only saved on a later blur or back.
            AgentProfileTextEditTransition(
                state = state.copy(focused = false),
            )
        }
    }

    private fun reduceBack(
        state: AgentProfileTextEditUiState,
        spec: AgentProfileTextEditSpec,
    ): AgentProfileTextEditTransition {
        // Nothing can be saved, so navigation happens at once.
        if (!state.editable) {
            return AgentProfileTextEditTransition(
                state = state.copy(focused = false, backPending = false),
                effects = listOf(AgentProfileTextEditEffect.NavigateBack),
            )
        }
        // Defers the back press: SaveSucceeded completes it, while SaveFailed, SaveBlocked or
        // AgentDeleted cancel it.
        if (state.saving) {
            return AgentProfileTextEditTransition(
                state = state.copy(focused = false, backPending = true),
            )
        }
        return submit(state, spec, navigateBack = true)
    }

    /**
     * Does not check editable itself, so callers guard that first; it validates, then skips or
     * starts a save.
     */
    private fun submit(
        state: AgentProfileTextEditUiState,
        spec: AgentProfileTextEditSpec,
        navigateBack: Boolean,
    ): AgentProfileTextEditTransition {
        if (spec.agentId.isBlank()) {
            return invalidTransition(state, "Agent 无效", navigateBack)
        }
        val value = state.value
        // Whitespace-only names fail here, but an empty Description passes.
        if (spec.field == AgentProfileTextEditField.Name && value.trim().isBlank()) {
            return invalidTransition(state, "名称不能为空", navigateBack)
        }
        // Unchanged text needs no command; NavigateBack is emitted only if this submit came from a
        // back press.
        if (value == state.savedValue) {
            return AgentProfileTextEditTransition(
                state = state.copy(value = value, focused = false, backPending = false),
                effects = if (navigateBack) listOf(AgentProfileTextEditEffect.NavigateBack) else emptyList(),
            )
        }
        // saving stays true until a save action arrives, and backPending records whether to
        // navigate once the save succeeds.
        return AgentProfileTextEditTransition(
            state = state.copy(value = value, focused = false, saving = true, backPending = navigateBack),
            command = AgentProfileTextEditCommand.Save(value),
        )
    }

    /**
     * Invalid input reverts the field to savedValue and shows the error; listOfNotNull drops the
     * null from takeIf, so NavigateBack follows only when navigateBack is true.
     */
    private fun invalidTransition(
        state: AgentProfileTextEditUiState,
        message: String,
        navigateBack: Boolean = false,
    ): AgentProfileTextEditTransition = AgentProfileTextEditTransition(
        state = state.copy(
            value = state.savedValue,
            focused = false,
            backPending = false,
        ),
        effects = listOfNotNull(
            AgentProfileTextEditEffect.ShowFeedback(AgentFeedbackKind.Error, message),
            AgentProfileTextEditEffect.NavigateBack.takeIf { navigateBack },
        ),
    )
}
