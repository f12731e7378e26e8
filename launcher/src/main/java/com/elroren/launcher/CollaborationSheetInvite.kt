/*
 * Exposes the collaboration state's invite action as a function value that takes the member to
 * invite.
 */
package com.elroren.launcher

import com.elroren.domain.device.ProjectMember
import com.elroren.feature.chat.ProjectCollaborationState

internal class CollaborationSheetInvite(
    private val state: ProjectCollaborationState,
) : (ProjectMember) -> Unit {
    override fun invoke(member: ProjectMember) {
        state.invite(member)
    }
}
