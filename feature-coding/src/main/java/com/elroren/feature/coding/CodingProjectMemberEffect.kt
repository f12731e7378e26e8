package com.elroren.feature.coding

/**
 * One-off results of the member screen's operations, shown as toasts; an invite success also
 * carries the invite id the store received.
 */
sealed interface CodingProjectMemberEffect {
    data class Success(val message: String) : CodingProjectMemberEffect

    data class InviteSuccess(val inviteId: String, val message: String = "添加成功") : CodingProjectMemberEffect

    data class Error(val message: String) : CodingProjectMemberEffect

    /** An invitation was accepted; the screen reports it for tracking. */
    data object InviteAccepted : CodingProjectMemberEffect
}
