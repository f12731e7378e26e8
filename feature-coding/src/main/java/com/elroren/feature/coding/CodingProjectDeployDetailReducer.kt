/*
 * Folds each action into the next deploy detail UI state, paired with any effects to run. Load,
 * notice and deploy-action work each store a request id when started. A finished action applies
 * only while its id still matches, so replies to superseded requests are dropped. Dialog flags are
 * set directly, and EffectEmitted passes its effect through without touching state.
 */
package com.elroren.feature.coding

object CodingProjectDeployDetailReducer {

    /**
     * Builds each result from copies of the given state, so neither the state nor the action is
     * changed. The when has no else branch, so a new action subtype needs its own branch here.
     */
    fun reduce(
        state: CodingProjectDeployDetailUiState,
        action: CodingProjectDeployDetailAction,
    ): CodingProjectDeployDetailReduction {
        return when (action) {
            is CodingProjectDeployDetailAction.LoadStarted -> {
                // A visible load also resets the notice flags and closes any open dialog.
                val nextState = if (action.visible) {
                    state.copy(
                        loadState = CodingDeployDetailLoadState.Loading,
                        noticeSending = false,
                        noticeSent = false,
                        cancelDialogOpen = false,
                        redeployDialogOpen = false,
                        loadRequestId = action.requestId,
                    )
                } else {
                    // A background load only records its id and leaves the shown content, dialogs
                    // and notice flags as they are.
                    state.copy(loadRequestId = action.requestId)
                }
                CodingProjectDeployDetailReduction(state = nextState)
            }

            is CodingProjectDeployDetailAction.LoadFinished -> {
                // A reply from an older load is ignored: with id 2 started, a finish for id 1
                // returns the state unchanged.
                if (state.loadRequestId != action.requestId) {
                    CodingProjectDeployDetailReduction(state = state)
                } else {
                    // A failed background reload keeps the previously shown state, unless a visible
                    // load left it Loading.
                    val nextLoadState = if (!action.visible && action.loadState is CodingDeployDetailLoadState.Failed &&
                        state.loadState != CodingDeployDetailLoadState.Loading
                    ) {
                        // Example: content is shown and a background reload fails, so that content
                        // stays. Had a visible load set Loading, the failure replaces it, so the
                        // screen isn't left loading.
                        state.loadState
                    } else {
                        action.loadState
                    }
                    // Clearing the id turns a repeated finish for the same request into a no-op.
                    CodingProjectDeployDetailReduction(
                        state = state.copy(
                            loadState = nextLoadState,
                            loadRequestId = null,
                        )
                    )
                }
            }

            is CodingProjectDeployDetailAction.NoticeStarted -> {
                CodingProjectDeployDetailReduction(
                    state = state.copy(
                        noticeSending = true,
                        noticeRequestId = action.requestId,
                    )
                )
            }

            is CodingProjectDeployDetailAction.NoticeFinished -> {
                // Notice replies from superseded requests are ignored.
                if (state.noticeRequestId != action.requestId) {
                    CodingProjectDeployDetailReduction(state = state)
                } else {
                    // noticeSent takes the reply's result, so a failed send leaves it false.
                    CodingProjectDeployDetailReduction(
                        state = state.copy(
                            noticeSending = false,
                            noticeSent = action.sent,
                        )
                    )
                }
            }

            is CodingProjectDeployDetailAction.ActionStarted -> {
                // A new start overwrites the stored id, so a later finish from the earlier action
                // no longer matches and is ignored.
                CodingProjectDeployDetailReduction(
                    state = state.copy(
                        actionRunning = true,
                        actionRequestId = action.requestId,
                    )
                )
            }

            is CodingProjectDeployDetailAction.ActionFinished -> {
                if (state.actionRequestId != action.requestId) {
                    CodingProjectDeployDetailReduction(state = state)
                } else {
                    CodingProjectDeployDetailReduction(
                        state = state.copy(
                            actionRunning = false,
                            actionRequestId = null,
                        )
                    )
                }
            }

            CodingProjectDeployDetailAction.CancelDialogOpened -> {
                CodingProjectDeployDetailReduction(state = state.copy(cancelDialogOpen = true))
            }

            CodingProjectDeployDetailAction.CancelDialogDismissed -> {
                CodingProjectDeployDetailReduction(state = state.copy(cancelDialogOpen = false))
            }

            CodingProjectDeployDetailAction.RedeployDialogOpened -> {
                CodingProjectDeployDetailReduction(state = state.copy(redeployDialogOpen = true))
            }

            CodingProjectDeployDetailAction.RedeployDialogDismissed -> {
                CodingProjectDeployDetailReduction(state = state.copy(redeployDialogOpen = false))
            }

            is CodingProjectDeployDetailAction.EffectEmitted -> {
                // The effect is returned rather than run here; the caller handles it.
                CodingProjectDeployDetailReduction(
                    state = state,
                    effects = listOf(action.effect),
                )
            }
        }
    }
}
