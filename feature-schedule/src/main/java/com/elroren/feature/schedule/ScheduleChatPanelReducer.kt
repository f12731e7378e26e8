/*
 * Computes the next chat panel state from the current state and one action, with no side effects:
 * every branch copies the state and wraps it in a ScheduleChatPanelReduction. Visibility actions
 * go through reduceVisibility. It either closes the panel through reduceClose, leaves an already
 * open panel alone, or opens the panel with a fresh scope and possibly an initial detail view.
 * Detail requests are passed through normalizedForPanel before they are stored, and the create
 * sub-state is reset whenever the view or visibility is replaced. Of the state's fields,
 * reduceClose keeps only lastConsumedInitialDetailKey, so a consumed initial detail stays consumed
 * across close and reopen.
 */
package com.elroren.feature.schedule

object ScheduleChatPanelReducer {
    /**
     * OpenDetail also resets create to its defaults, so a create form does not stay open behind
     * the detail. BackToMain changes only the view and keeps the tab and create state as they are.
     */
    fun reduce(
        state: ScheduleChatPanelState,
        action: ScheduleChatPanelAction,
    ): ScheduleChatPanelReduction =
        when (action) {
            is ScheduleChatPanelAction.VisibilityChanged ->
                reduceVisibility(state, action)

            is ScheduleChatPanelAction.OpenDetail -> ScheduleChatPanelReduction(
                state.copy(
                    view = ScheduleChatPanelView.Detail(request = action.request.normalizedForPanel()),
                    create = ScheduleChatPanelCreateState(),
                ),
            )

            ScheduleChatPanelAction.BackToMain -> ScheduleChatPanelReduction(
                state.copy(view = ScheduleChatPanelView.Main),
            )

            is ScheduleChatPanelAction.OpenCreate -> ScheduleChatPanelReduction(
                state.copy(
                    create = ScheduleChatPanelCreateState(
                        open = true,
                        initialContent = action.initialContent.trim(),
                    ),
                ),
            )

            // OpenCreate above trims initialContent and leaves the current view untouched.
            // CloseCreate restores the default create state, which drops any initialContent.
            ScheduleChatPanelAction.CloseCreate -> ScheduleChatPanelReduction(
                state.copy(create = ScheduleChatPanelCreateState()),
            )
        }

    private fun reduceVisibility(
        state: ScheduleChatPanelState,
        action: ScheduleChatPanelAction.VisibilityChanged,
    ): ScheduleChatPanelReduction {
        if (!action.visible) {
            return reduceClose(state)
        }

        // A scope difference only counts while the panel is already visible. For a hidden panel
        // the scope is replaced below in any case.
        val scopeChanged = state.visible && state.scope != action.scope
        // An id that is blank after trimming is dropped. Such a request never opens a detail and
        // never produces a key.
        val initialDetail = action.initialDetailRequest?.normalizedForPanel()
            ?.takeIf { it.scheduleId.isNotEmpty() }
        val initialDetailKey = initialDetail?.let { request ->
            action.initialDetailKey(request)
        }
        // An initial detail is opened only once per key.
        val shouldOpenInitialDetail = initialDetailKey != null &&
            initialDetailKey != state.lastConsumedInitialDetailKey

        // For example, the panel is visible with the same scope and the key "t1:Timeline:42:"
        // equals lastConsumedInitialDetailKey. The input state is then returned unchanged.
        if (state.visible && !scopeChanged) {
            if (!shouldOpenInitialDetail) {
                return ScheduleChatPanelReduction(state)
            }
            // initialDetail is non-null whenever shouldOpenInitialDetail is true, because the key
            // is derived from it. The elvis only satisfies the type checker.
            val request = initialDetail ?: return ScheduleChatPanelReduction(state)
            return ScheduleChatPanelReduction(
                state.copy(
                    tab = request.returnTab(),
                    view = ScheduleChatPanelView.Detail(request),
                    create = ScheduleChatPanelCreateState(),
                    lastConsumedInitialDetailKey = initialDetailKey,
                ),
            )
        }

        // This branch runs when the panel was hidden or the scope changed. Tab, view and create
        // are all reset, so a scope change discards any open detail or create form.
        return ScheduleChatPanelReduction(
            state.copy(
                visible = true,
                scope = action.scope,
                tab = if (shouldOpenInitialDetail) {
                    // A detail with the Management source selects the Management tab. Timeline and
                    // A2ui details select Timeline.
                    initialDetail?.returnTab() ?: ScheduleChatPanelTab.Timeline
                } else {
                    ScheduleChatPanelTab.Timeline
                },
                view = if (shouldOpenInitialDetail) {
                    ScheduleChatPanelView.Detail(checkNotNull(initialDetail) { "initial detail is required" })
                } else {
                    ScheduleChatPanelView.Main
                },
                create = ScheduleChatPanelCreateState(),
                lastConsumedInitialDetailKey = initialDetailKey ?: state.lastConsumedInitialDetailKey,
            ),
        )
    }

    private fun ScheduleDetailRequest.returnTab(): ScheduleChatPanelTab = when (source) {
        ScheduleDetailSource.Management -> ScheduleChatPanelTab.Management
        ScheduleDetailSource.Timeline,
        ScheduleDetailSource.A2ui,
        -> ScheduleChatPanelTab.Timeline
    }

    private fun reduceClose(state: ScheduleChatPanelState): ScheduleChatPanelReduction {
        // Closing an already hidden panel returns the same state, so repeated hide events change
        // nothing.
        if (!state.visible) return ScheduleChatPanelReduction(state)
        return ScheduleChatPanelReduction(
            state.copy(
                visible = false,
                scope = null,
                tab = ScheduleChatPanelTab.Timeline,
                view = ScheduleChatPanelView.Main,
                create = ScheduleChatPanelCreateState(),
            ),
        )
    }

}
