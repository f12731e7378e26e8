/*
 * Binds a named drive resource to an agent or a project, with an optional prefix path.
 */
package com.elroren.domain.file

data class DriveResourceBinding(
    val id: String,
    val name: String,
    val kind: DriveResourceBindingKind,
    val prefixPath: String? = null,
    val affectedBy: String? = null,
)
