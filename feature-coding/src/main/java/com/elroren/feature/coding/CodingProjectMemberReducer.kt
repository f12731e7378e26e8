/*
 * A pure reducer that turns each store action for the project member screen into a new UI state
 * and any effects to emit. Four kinds of work each carry their own request id: the page load, the
 * invite search, the invite link and mutations (remove or invite). A start action stores its id. A
 * result is applied only while that id is still stored, so a reply that arrives after a restart or
 * a dismissal leaves state unchanged. This means start actions must be reduced before their
 * results. Only EffectEmitted produces effects, and every other branch returns an empty effect
 * list.
 */
package com.elroren.feature.coding

object CodingProjectMemberReducer {
    fun reduce(
        state: CodingProjectMemberUiState,
        action: CodingProjectMemberStoreAction,
    ): CodingProjectMemberReduction = when (action) {
        is CodingProjectMemberStoreAction.LoadStarted -> {
            // A reload clears the project header, invite sheet, removal, mutation, share panel and
            // link state. `members` is not in the copy, so the old list stays in state until a
            // matching success replaces it.
            CodingProjectMemberReduction(
                state.copy(
                    projectName = "",
                    ownerName = "",
                    currentUserRole = null,
                    loading = true,
                    errorText = null,
                    loadRequestId = action.requestId,
                    showInviteSheet = false,
                    inviteKeyword = "",
                    inviteCandidates = emptyList(),
                    selectedCandidates = emptyList(),
                    inviteLoading = false,
                    inviteErrorText = null,
                    inviteRequestId = null,
                    removingMember = null,
                    removing = false,
                    invitingMemberId = null,
                    mutationRequestId = null,
                    showInviteSharePanel = false,
                    inviteLink = null,
                    inviteLinkLoading = false,
                    inviteLinkErrorText = null,
                    inviteLinkRequestId = null,
                ),
            )
        }
        is CodingProjectMemberStoreAction.LoadSucceeded -> {
            // A result is stale when its id differs from the newest start, or when loadRequestId
            // is already null. For example, after LoadStarted(1), LoadStarted(2) and
            // LoadSucceeded(1), state is unchanged and still loading.
            if (state.loadRequestId != action.requestId) {
                CodingProjectMemberReduction(state)
            } else {
                CodingProjectMemberReduction(
                    state.copy(
                        members = action.members,
                        projectName = action.profile.name,
                        ownerName = action.profile.creatorName,
                        currentUserRole = action.profile.currentUserRole,
                        loading = false,
                        errorText = null,
                        loadRequestId = null,
                    ),
                )
            }
        }
        is CodingProjectMemberStoreAction.LoadFailed -> {
            // On a matching failure the previous members are kept, and the role carried by the
            // failure replaces currentUserRole.
            if (state.loadRequestId != action.requestId) {
                CodingProjectMemberReduction(state)
            } else {
                CodingProjectMemberReduction(
                    state.copy(
                        currentUserRole = action.role,
                        loading = false,
                        errorText = action.message,
                        loadRequestId = null,
                    ),
                )
            }
        }
        is CodingProjectMemberStoreAction.InviteOpened -> {
            // Opening the sheet wipes the earlier keyword, candidates and selection. It stores
            // this request id so that the first candidate fetch passes `matches`.
            CodingProjectMemberReduction(
                state.copy(
                    showInviteSheet = true,
                    inviteKeyword = "",
                    inviteCandidates = emptyList(),
                    selectedCandidates = emptyList(),
                    inviteLoading = true,
                    inviteErrorText = null,
                    inviteRequestId = action.requestId,
                ),
            )
        }
        CodingProjectMemberStoreAction.InviteDismissed -> {
            // Clearing inviteRequestId makes any search still in flight fail `matches`, so its
            // late result is dropped.
            CodingProjectMemberReduction(
                state.copy(
                    showInviteSheet = false,
                    inviteKeyword = "",
                    inviteCandidates = emptyList(),
                    selectedCandidates = emptyList(),
                    inviteLoading = false,
                    inviteErrorText = null,
                    inviteRequestId = null,
                ),
            )
        }
        is CodingProjectMemberStoreAction.InviteSearchStarted -> {
            // A search started while the sheet is closed is ignored and stores no request id, so
            // its result will also be dropped.
            if (!state.showInviteSheet) {
                CodingProjectMemberReduction(state)
            } else {
                CodingProjectMemberReduction(
                    state.copy(
                        inviteKeyword = action.keyword,
                        inviteLoading = true,
                        inviteErrorText = null,
                        inviteRequestId = action.requestId,
                    ),
                )
            }
        }
        is CodingProjectMemberStoreAction.InviteSearchSucceeded -> {
            // A result is applied only if the sheet is open and both the request id and the
            // keyword equal the latest search's.
            if (!action.matches(state)) {
                CodingProjectMemberReduction(state)
            } else {
                CodingProjectMemberReduction(
                    state.copy(
                        inviteCandidates = action.candidates,
                        inviteLoading = false,
                        inviteErrorText = null,
                        inviteRequestId = null,
                    ),
                )
            }
        }
        is CodingProjectMemberStoreAction.InviteSearchFailed -> {
            if (!action.matches(state)) {
                CodingProjectMemberReduction(state)
            } else {
                // Candidates are cleared on every matching failure. For example, a failed search
                // for "ab" leaves no error text, while a failed search for "  " shows the message.
                CodingProjectMemberReduction(
                    state.copy(
                        inviteCandidates = emptyList(),
                        inviteLoading = false,
                        // The error is only shown for a search with a blank keyword.
                        inviteErrorText = action.message.takeIf { action.keyword.trim().isBlank() },
                        inviteRequestId = null,
                    ),
                )
            }
        }
        // Toggling the share panel leaves inviteLink untouched, so a link loaded earlier is still
        // there when the panel reopens.
        CodingProjectMemberStoreAction.InviteShareOpened -> {
            CodingProjectMemberReduction(state.copy(showInviteSharePanel = true))
        }
        CodingProjectMemberStoreAction.InviteShareDismissed -> {
            CodingProjectMemberReduction(state.copy(showInviteSharePanel = false))
        }
        is CodingProjectMemberStoreAction.InviteLinkLoadStarted -> {
            // There is no guard here, so a new link load replaces the stored id and makes any
            // earlier link request stale.
            CodingProjectMemberReduction(
                state.copy(
                    inviteLinkLoading = true,
                    inviteLinkErrorText = null,
                    inviteLinkRequestId = action.requestId,
                ),
            )
        }
        is CodingProjectMemberStoreAction.InviteLinkLoadSucceeded -> {
            // A reply from an older link request, or one arriving after the id was cleared, is
            // ignored.
            if (state.inviteLinkRequestId != action.requestId) {
                CodingProjectMemberReduction(state)
            } else {
                CodingProjectMemberReduction(
                    state.copy(
                        inviteLink = action.link,
                        inviteLinkLoading = false,
                        inviteLinkErrorText = null,
                        inviteLinkRequestId = null,
                    ),
                )
            }
        }
        is CodingProjectMemberStoreAction.InviteLinkLoadFailed -> {
            // On a matching failure any previously loaded inviteLink is kept alongside the error.
            if (state.inviteLinkRequestId != action.requestId) {
                CodingProjectMemberReduction(state)
            } else {
                CodingProjectMemberReduction(
                    state.copy(
                        inviteLinkLoading = false,
                        inviteLinkErrorText = action.message,
                        inviteLinkRequestId = null,
                    ),
                )
            }
        }
        is CodingProjectMemberStoreAction.CandidateToggled -> {
            // The selection is frozen while the sheet is closed or while an invite is running
            // (invitingMemberId is non-null).
            if (!state.showInviteSheet || state.invitingMemberId != null) {
                CodingProjectMemberReduction(state)
            } else {
                val selected = state.selectedCandidates
                val candidate = action.candidate
                // Membership is decided by id only. With [A(id=1)] selected, toggling id 1 gives
                // [], and toggling B(id=2) gives [A, B] in toggle order.
                val exists = selected.any { it.id == candidate.id }
                CodingProjectMemberReduction(
                    state.copy(
                        selectedCandidates = if (exists) {
                            selected.filterNot { it.id == candidate.id }
                        } else {
                            selected + candidate
                        },
                    ),
                )
            }
        }
        is CodingProjectMemberStoreAction.RemoveRequested -> {
            // This only records which member the removal confirmation is about, and overwrites any
            // earlier one.
            CodingProjectMemberReduction(state.copy(removingMember = action.member))
        }
        CodingProjectMemberStoreAction.RemoveDismissed -> {
            // A dismissal is ignored while a removal is in progress, so the target stays set until
            // `removing` turns false.
            if (state.removing) {
                CodingProjectMemberReduction(state)
            } else {
                CodingProjectMemberReduction(state.copy(removingMember = null))
            }
        }
        is CodingProjectMemberStoreAction.RemoveStarted -> {
            // Only the member awaiting confirmation can be removed. If removingMember is null, its
            // id is null and never equals memberId, so the action is ignored.
            if (state.removingMember?.id != action.memberId) {
                CodingProjectMemberReduction(state)
            } else {
                CodingProjectMemberReduction(
                    state.copy(
                        removing = true,
                        mutationRequestId = action.requestId,
                    ),
                )
            }
        }
        is CodingProjectMemberStoreAction.InviteStarted -> {
            // Only the first id is stored. An empty list stores null, which then does not block
            // candidate toggling.
            CodingProjectMemberReduction(
                state.copy(
                    invitingMemberId = action.memberIds.firstOrNull(),
                    mutationRequestId = action.requestId,
                ),
            )
        }
        is CodingProjectMemberStoreAction.MutationFinished -> {
            // Removal and invite share one mutationRequestId, so whichever started last owns it. A
            // finish carrying any other id is ignored, and a matching finish clears both flags.
            if (state.mutationRequestId != action.requestId) {
                CodingProjectMemberReduction(state)
            } else {
                CodingProjectMemberReduction(
                    state.copy(
                        removing = false,
                        invitingMemberId = null,
                        mutationRequestId = null,
                    ),
                )
            }
        }
        is CodingProjectMemberStoreAction.EffectEmitted -> {
            // State passes through unchanged, and the effect is returned as a single-element list.
            CodingProjectMemberReduction(state, listOf(action.effect))
        }
    }

    /**
     * Both `matches` overloads apply the same three checks for the success and failure results.
     */
    private fun CodingProjectMemberStoreAction.InviteSearchSucceeded.matches(
        state: CodingProjectMemberUiState,
    ): Boolean = state.showInviteSheet &&
        state.inviteRequestId == requestId &&
        state.inviteKeyword == keyword

    private fun CodingProjectMemberStoreAction.InviteSearchFailed.matches(
        state: CodingProjectMemberUiState,
    ): Boolean = state.showInviteSheet &&
        state.inviteRequestId == requestId &&
        state.inviteKeyword == keyword
}
