/*
 * Maps a list index to the key of the invite at that index, using the supplied key function.
 */
package com.elroren.feature.home

import com.elroren.domain.conversation.ProjectInvite

class ProjectInviteItemKey(
    private val key: (ProjectInvite) -> Any,
    private val items: List<ProjectInvite>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
