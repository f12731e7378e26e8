/*
 * Identifies a project under an account, with an organization that may be null.
 */
package com.elroren.domain.plugin

data class ProjectPluginScope(
    val accountId: String,
    val organizationId: String?,
    val projectId: String
)
