/*
 * Maps four flags to per-member choices: actionFor picks cancel or remove, and menuActionsFor
 * turns that into menu entries plus an optional report.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingProjectMember

data class CodingProjectMemberUiPolicy(
    val showProfileMemberCard: Boolean,
    val showAddEntry: Boolean,
    val canLoadInviteCandidates: Boolean,
    val canMutateMembers: Boolean,
) {
    fun actionFor(member: CodingProjectMember): CodingProjectMemberAction? {
        // Owners, and everyone when mutation is off, get no action.
        if (!canMutateMembers || member.owner) return null
        // Members still needing confirmation get CancelInvite; confirmed ones get Remove.
        return if (member.needConfirm) {
            CodingProjectMemberAction.CancelInvite
        } else {
            CodingProjectMemberAction.Remove
        }
    }

    fun menuActionsFor(
        member: CodingProjectMember,
        reportEnabled: Boolean,
    ): List<CodingProjectMemberMenuAction> {
        return buildList {
            when (actionFor(member)) {
                CodingProjectMemberAction.CancelInvite -> add(CodingProjectMemberMenuAction.CancelInvite)
                CodingProjectMemberAction.Remove -> add(CodingProjectMemberMenuAction.Remove)
                null -> Unit
            }
            // Report comes only for confirmed members and always after any mutation entry.
            if (reportEnabled && !member.needConfirm) {
                add(CodingProjectMemberMenuAction.Report)
            }
        }
    }
}
