/*
 * Only sessionId is required; workspaceId and name default to null.
 */
package com.elroren.domain.device

data class CreatedProject(
    val sessionId: String,
    val workspaceId: String? = null,
    val name: String? = null
)
