/*
 * Turns each edit-info action into a new immutable state plus any effects, with no side effects of
 * its own. Loads and saves are matched by request id: a start action records the id, and only a
 * finish carrying that same id changes the state, so stale replies are dropped.
 */
package com.elroren.feature.coding

object CodingProjectEditInfoReducer {
    /**
     * Ignored replies return the state unchanged with no effects; only EffectEmitted yields an
     * effect, passed through as a one-item list.
     */
    fun reduce(
        state: CodingProjectEditInfoUiState,
        action: CodingProjectEditInfoAction,
    ): CodingProjectEditInfoReduction =
        when (action) {
            is CodingProjectEditInfoAction.LoadStarted ->
                CodingProjectEditInfoReduction(
                    state = state.copy(
                        loading = true,
                        errorText = null,
                        loadRequestId = action.requestId,
                    ),
                )

            is CodingProjectEditInfoAction.LoadSucceeded -> {
                // A reply whose id differs from the pending load leaves the state untouched, e.g.
                // request 1 arriving after request 2 started, or any reply once the id is null.
                if (state.loadRequestId != action.requestId) {
                    CodingProjectEditInfoReduction(state = state)
                } else {
                    // Text typed before the load finishes wins because edited stays true; clearing
                    // loadRequestId makes a repeated reply a no-op.
                    CodingProjectEditInfoReduction(
                        state = state.copy(
                            text = if (state.edited) state.text else action.value,
                            loading = false,
                            isManager = action.isManager,
                            errorText = null,
                            loadRequestId = null,
                        ),
                    )
                }
            }

            is CodingProjectEditInfoAction.LoadFailed -> {
                if (state.loadRequestId != action.requestId) {
                    CodingProjectEditInfoReduction(state = state)
                } else {
                    // A failure discards the text, the edit flag and manager rights, leaving only
                    // the error message.
                    CodingProjectEditInfoReduction(
                        state = state.copy(
                            text = "",
                            loading = false,
                            isManager = false,
                            edited = false,
                            errorText = action.message,
                            loadRequestId = null,
                        ),
                    )
                }
            }

            is CodingProjectEditInfoAction.TextChanged -> {
                // Setting edited keeps a later LoadSucceeded from overwriting what the user typed.
                CodingProjectEditInfoReduction(
                    state = state.copy(
                        text = action.value,
                        edited = true,
                    ),
                )
            }

            is CodingProjectEditInfoAction.SaveStarted ->
                CodingProjectEditInfoReduction(
                    state = state.copy(saving = true, saveRequestId = action.requestId),
                )

            is CodingProjectEditInfoAction.SaveFinished -> {
                // SaveStarted simply replaces any running save id, so only the newest save can
                // clear saving.
                if (state.saveRequestId != action.requestId) {
                    CodingProjectEditInfoReduction(state = state)
                } else {
                    CodingProjectEditInfoReduction(
                        state = state.copy(saving = false, saveRequestId = null),
                    )
                }
            }

            is CodingProjectEditInfoAction.EffectEmitted ->
                CodingProjectEditInfoReduction(state = state, effects = listOf(action.effect))
        }
}
