/*
 * Says where a previewed file comes from, either a project or an agent, and both variants expose a
 * shared filePath.
 */
package com.elroren.domain.file

sealed interface WorkspaceFilePreviewSource {
    val filePath: String

    data class Project(
        val projectId: String,
        override val filePath: String,
        val fileToken: String? = null
    ) : WorkspaceFilePreviewSource

    data class Agent(
        val agentId: String,
        override val filePath: String
    ) : WorkspaceFilePreviewSource
}
