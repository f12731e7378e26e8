/*
 * Binds one ProjectInvite to the accept callback, giving a no-argument handler that accepts it.
 */
package com.elroren.feature.home

import com.elroren.domain.conversation.ProjectInvite

internal class AcceptInviteAction(
    private val onAccept: (ProjectInvite) -> Unit,
    private val invite: ProjectInvite,
) : () -> Unit {
    override fun invoke() = onAccept(invite)
}
