/*
 * Turns the collaboration state's invite-link loading into a no-argument function value.
 */
package com.elroren.launcher

import com.elroren.feature.chat.ProjectCollaborationState

internal class CollaborationSheetLoadInviteLink(
    private val state: ProjectCollaborationState,
) : () -> Unit {
    override fun invoke() {
        state.loadInviteLink()
    }
}
