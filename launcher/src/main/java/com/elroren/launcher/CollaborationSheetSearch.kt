/*
 * Forwards each search query string to the collaboration state through a function value.
 */
package com.elroren.launcher

import com.elroren.feature.chat.ProjectCollaborationState

internal class CollaborationSheetSearch(
    private val state: ProjectCollaborationState,
) : (String) -> Unit {
    override fun invoke(query: String) {
        state.search(query)
    }
}
