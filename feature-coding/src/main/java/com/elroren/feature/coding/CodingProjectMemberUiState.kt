/*
 * Holds the immutable state of a coding project member screen: the member list and project
 * details, an invite sheet with keyword search and chosen candidates, member removal, and an
 * invite link share panel. Each of these flows keeps its own loading flag, error text and request
 * id.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingProjectMember
import com.elroren.domain.coding.CodingProjectMemberCandidate
import com.elroren.domain.coding.CodingProjectRole

/**
 * Every field has a default, so an empty constructor call gives a state that is loading and has no
 * sheet or panel open.
 */
data class CodingProjectMemberUiState(
    val members: List<CodingProjectMember> = emptyList(),
    val projectName: String = "",
    val ownerName: String = "",
    val currentUserRole: CodingProjectRole? = null,
    val loading: Boolean = true,
    val errorText: String? = null,
    val loadRequestId: Long? = null,
    val showInviteSheet: Boolean = false,
    val inviteKeyword: String = "",
    val inviteCandidates: List<CodingProjectMemberCandidate> = emptyList(),
    val selectedCandidates: List<CodingProjectMemberCandidate> = emptyList(),
    val inviteLoading: Boolean = false,
    val inviteErrorText: String? = null,
    val inviteRequestId: Long? = null,
    val removingMember: CodingProjectMember? = null,
    val removing: Boolean = false,
    val invitingMemberId: String? = null,
    val mutationRequestId: Long? = null,
    val showInviteSharePanel: Boolean = false,
    val inviteLink: String? = null,
    val inviteLinkLoading: Boolean = false,
    val inviteLinkErrorText: String? = null,
    val inviteLinkRequestId: Long? = null,
)
