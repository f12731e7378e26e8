/*
 * Snapshot of a project's share permissions and the current user's role; projectType may be null.
 */
package com.elroren.domain.coding

data class CodingProjectShareAccess(
    val readOnly: Boolean,
    val allowShareSandbox: Boolean,
    val allowShareArtifact: Boolean,
    val currentUserRole: CodingProjectRole,
    val projectType: CodingProjectType?,
)
