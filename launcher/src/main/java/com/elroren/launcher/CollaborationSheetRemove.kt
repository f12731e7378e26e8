/*
 * Exposes removing a project member from the collaboration state as a one-argument function value.
 */
package com.elroren.launcher

import com.elroren.domain.device.ProjectMember
import com.elroren.feature.chat.ProjectCollaborationState

internal class CollaborationSheetRemove(
    private val state: ProjectCollaborationState,
) : (ProjectMember) -> Unit {
    override fun invoke(member: ProjectMember) {
        state.remove(member)
    }
}
