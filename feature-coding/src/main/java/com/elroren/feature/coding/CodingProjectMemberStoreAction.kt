/*
 * Defines every event a coding-project member store can receive: loading the profile and members,
 * the invite flow with candidate search and a share link, removal, and relayed effects. Most
 * asynchronous steps come as Started, Succeeded and Failed actions that share a Long requestId.
 * Because the interface is sealed, a `when` over it can be exhaustive.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingProjectMember
import com.elroren.domain.coding.CodingProjectMemberCandidate
import com.elroren.domain.coding.CodingProjectProfile
import com.elroren.domain.coding.CodingProjectRole

sealed interface CodingProjectMemberStoreAction {
    data class LoadStarted(val requestId: Long) : CodingProjectMemberStoreAction
    data class LoadSucceeded(
        val requestId: Long,
        val profile: CodingProjectProfile,
        val members: List<CodingProjectMember>,
    ) : CodingProjectMemberStoreAction

    /**
     * role defaults to null, so a failure can be reported without a role.
     */
    data class LoadFailed(
        val requestId: Long,
        val message: String,
        val role: CodingProjectRole? = null,
    ) : CodingProjectMemberStoreAction

    data class InviteOpened(val requestId: Long) : CodingProjectMemberStoreAction
    data object InviteDismissed : CodingProjectMemberStoreAction
    data object InviteShareOpened : CodingProjectMemberStoreAction
    data object InviteShareDismissed : CodingProjectMemberStoreAction
    data class InviteSearchStarted(val requestId: Long, val keyword: String) : CodingProjectMemberStoreAction
    /**
     * Repeats both requestId and keyword from InviteSearchStarted, so a result can be matched to
     * its search.
     */
    data class InviteSearchSucceeded(val requestId: Long, val keyword: String, val candidates: List<CodingProjectMemberCandidate>) : CodingProjectMemberStoreAction
    data class InviteSearchFailed(val requestId: Long, val keyword: String, val message: String) : CodingProjectMemberStoreAction
    data class CandidateToggled(val candidate: CodingProjectMemberCandidate) : CodingProjectMemberStoreAction
    data class InviteLinkLoadStarted(val requestId: Long) : CodingProjectMemberStoreAction
    data class InviteLinkLoadSucceeded(val requestId: Long, val link: String) : CodingProjectMemberStoreAction
    data class InviteLinkLoadFailed(val requestId: Long, val message: String) : CodingProjectMemberStoreAction
    /**
     * One action can invite several members; an empty list is not rejected here.
     */
    data class InviteStarted(val requestId: Long, val memberIds: List<String>) : CodingProjectMemberStoreAction
    data object RemoveDismissed : CodingProjectMemberStoreAction
    data class RemoveRequested(val member: CodingProjectMember) : CodingProjectMemberStoreAction
    data class RemoveStarted(val requestId: Long, val memberId: String) : CodingProjectMemberStoreAction
    /**
     * A single finishing action covers both invite and remove, keyed only by requestId.
     */
    data class MutationFinished(val requestId: Long) : CodingProjectMemberStoreAction
    data class EffectEmitted(val effect: CodingProjectMemberEffect) : CodingProjectMemberStoreAction
}
