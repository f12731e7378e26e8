/*
 * Maps a list index to the content type of the invite at that index, and an index outside items
 * throws.
 */
package com.elroren.feature.home

import com.elroren.domain.conversation.ProjectInvite

class ProjectInviteContentType(
    private val contentType: (ProjectInvite) -> Any?,
    private val items: List<ProjectInvite>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
