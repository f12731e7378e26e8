/*
 * Gathers every intent the member feature accepts into one sealed type, so a `when` over it can be
 * exhaustive; three data classes carry a member, keyword or candidate, and the rest carry nothing.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingProjectMember
import com.elroren.domain.coding.CodingProjectMemberCandidate

sealed interface CodingProjectMemberIntent {
    data object ScreenVisible : CodingProjectMemberIntent
    data object RetryLoad : CodingProjectMemberIntent
    data object RetryInviteShareLink : CodingProjectMemberIntent
    data object OpenInviteShare : CodingProjectMemberIntent
    data object DismissInviteShare : CodingProjectMemberIntent
    /**
     * ConfirmRemove carries no member, so the one named here must be held until it is confirmed or
     * dismissed.
     */
    data class RequestRemove(val member: CodingProjectMember) : CodingProjectMemberIntent
    data object DismissRemove : CodingProjectMemberIntent
    data object ConfirmRemove : CodingProjectMemberIntent
    data object OpenInvite : CodingProjectMemberIntent
    data object DismissInvite : CodingProjectMemberIntent
    data object RetryInviteCandidates : CodingProjectMemberIntent
    data class InviteKeywordChanged(val keyword: String) : CodingProjectMemberIntent
    data class ToggleCandidate(val candidate: CodingProjectMemberCandidate) : CodingProjectMemberIntent
    /**
     * Carries no selection; the chosen candidates come only from earlier ToggleCandidate intents.
     */
    data object ConfirmInvite : CodingProjectMemberIntent
}
