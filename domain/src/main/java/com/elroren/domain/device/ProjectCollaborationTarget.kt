/*
 * Picks what collaboration applies to: a project by its id, or a workspace child session.
 */
package com.elroren.domain.device

sealed interface ProjectCollaborationTarget {
    val projectId: String

    data class Project(
        override val projectId: String,
    ) : ProjectCollaborationTarget

    data class Workspace(
        val workspaceId: String,
        val childSessionId: String,
    ) : ProjectCollaborationTarget {
        /**
         * A workspace target reports its child session id as its projectId.
         */
        override val projectId: String = childSessionId
    }
}
