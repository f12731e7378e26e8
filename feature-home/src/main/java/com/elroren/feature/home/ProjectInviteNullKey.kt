/*
 * Returns null for every ProjectInvite, matching the contentType function shape.
 */
package com.elroren.feature.home

import com.elroren.domain.conversation.ProjectInvite

object ProjectInviteNullKey : (ProjectInvite) -> Any? {
    override fun invoke(item: ProjectInvite): Any? = null
}
