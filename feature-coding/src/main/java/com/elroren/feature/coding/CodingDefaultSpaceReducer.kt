/*
 * Turns the current UI state and an action into the next state plus any one-off effects, without
 * doing any work of its own. LoadStarted wipes the lists and stamps loadRequestId. Organization
 * and per-organization record results are applied only while their request id still matches, so
 * replies from an earlier load are dropped. Setting a default space is tracked separately by
 * settingRequestId: the record becomes Setting, then Ready with the new space on success, or Ready
 * with the action's record plus an Error effect on failure.
 */
package com.elroren.feature.coding

/**
 * SelectionChanged and SettingStarted are applied without any request-id check; SettingStarted
 * replaces settingRequestId, which makes the result of any earlier set stale.
 */
object CodingDefaultSpaceReducer {
    /**
     * Stale actions return the given state unchanged with no effects, so the caller can apply
     * every result as is.
     */
    fun reduce(
        state: CodingDefaultSpaceUiState,
        action: CodingDefaultSpaceAction,
    ): CodingDefaultSpaceReduction =
        when (action) {
            is CodingDefaultSpaceAction.LoadStarted -> CodingDefaultSpaceReduction(
                state = state.copy(
                    organizations = emptyList(),
                    records = emptyMap(),
                    loading = true,
                    errorText = null,
                    selectedOrganizationId = null,
                    loadRequestId = action.requestId,
                    settingRequestId = null,
                ),
            )

            is CodingDefaultSpaceAction.OrganizationsLoaded ->
                if (state.loadRequestId != action.requestId) {
                    // A reply for a superseded load is ignored, e.g. request 1 arriving after
                    // LoadStarted set loadRequestId to 2.
                    CodingDefaultSpaceReduction(state = state)
                } else {
                    // Each listed organization gets a Loading entry until its RecordLoaded or
                    // RecordFailed arrives; duplicate ids leave a single entry.
                    CodingDefaultSpaceReduction(
                        state = state.copy(
                            organizations = action.organizations,
                            records = action.organizations.associate { organization ->
                                organization.organizationId to SpaceRecordState.Loading
                            },
                            loading = false,
                            errorText = null,
                        ),
                    )
                }

            is CodingDefaultSpaceAction.LoadFailed ->
                if (state.loadRequestId != action.requestId) {
                    CodingDefaultSpaceReduction(state = state)
                } else {
                    // Clearing loadRequestId also makes record results still in flight stale;
                    // organizations stay empty as LoadStarted left them.
                    CodingDefaultSpaceReduction(
                        state = state.copy(
                            loading = false,
                            errorText = action.message,
                            loadRequestId = null,
                        ),
                    )
                }

            is CodingDefaultSpaceAction.RecordLoaded ->
                if (state.loadRequestId != action.requestId || state.organizations.none { it.organizationId == action.organizationId }) {
                    // Also dropped for an organization not in the current list, so a late result
                    // cannot add an unknown key here.
                    CodingDefaultSpaceReduction(state = state)
                } else {
                    // Adding the pair replaces that organization's entry, e.g. Loading becomes
                    // Ready(record).
                    CodingDefaultSpaceReduction(
                        state = state.copy(
                            records = state.records + (action.organizationId to SpaceRecordState.Ready(action.record)),
                        ),
                    )
                }

            is CodingDefaultSpaceAction.RecordFailed ->
                if (state.loadRequestId != action.requestId || state.organizations.none { it.organizationId == action.organizationId }) {
                    CodingDefaultSpaceReduction(state = state)
                } else {
                    // Only the entry changes; no message or effect is kept for a per-record
                    // failure.
                    CodingDefaultSpaceReduction(
                        state = state.copy(
                            records = state.records + (action.organizationId to SpaceRecordState.Error),
                        ),
                    )
                }

            is CodingDefaultSpaceAction.SelectionChanged -> CodingDefaultSpaceReduction(
                state = state.copy(selectedOrganizationId = action.organizationId),
            )

            is CodingDefaultSpaceAction.SettingStarted -> CodingDefaultSpaceReduction(
                state = state.copy(
                    records = state.records + (
                        action.organizationId to
                            SpaceRecordState.Setting(
                                record = action.record,
                                spaceId = action.spaceId,
                            )
                        ),
                    settingRequestId = action.requestId,
                ),
            )

            is CodingDefaultSpaceAction.SettingSucceeded ->
                if (state.settingRequestId != action.requestId) {
                    // A later SettingStarted or a new LoadStarted replaces or clears
                    // settingRequestId, so an older set finishing is ignored, e.g. request 4
                    // completing after request 5 started.
                    CodingDefaultSpaceReduction(state = state)
                } else {
                    // The record comes from the action with defaultSpaceId set to the chosen
                    // space, not from the Setting entry; the selection closes.
                    CodingDefaultSpaceReduction(
                        state = state.copy(
                            records = state.records + (
                                action.organizationId to
                                    SpaceRecordState.Ready(
                                        action.record.copy(defaultSpaceId = action.spaceId),
                                    )
                                ),
                            selectedOrganizationId = null,
                            settingRequestId = null,
                        ),
                    )
                }

            is CodingDefaultSpaceAction.SettingFailed ->
                if (state.settingRequestId != action.requestId) {
                    CodingDefaultSpaceReduction(state = state)
                } else {
                    // Restores the action's record without the requested space; the message lives
                    // only in the single Error effect, not in state.
                    CodingDefaultSpaceReduction(
                        state = state.copy(
                            records = state.records + (
                                action.organizationId to
                                    SpaceRecordState.Ready(action.record)
                                ),
                            selectedOrganizationId = null,
                            settingRequestId = null,
                        ),
                        effects = listOf(CodingDefaultSpaceEffect.Error(action.message)),
                    )
                }
        }
}
