/*
 * Holds the project id, token and project type from an invitation.
 */
package com.elroren

internal data class ExternalProjectInvite(
    val projectId: String,
    val token: String,
    val projectType: String,
)
