/*
 * Binds one ProjectInvite to the reject callback, giving a no-argument handler that rejects it.
 */
package com.elroren.feature.home

import com.elroren.domain.conversation.ProjectInvite

internal class RejectInviteAction(
    private val onReject: (ProjectInvite) -> Unit,
    private val invite: ProjectInvite,
) : () -> Unit {
    override fun invoke() = onReject(invite)
}
