/*
 * Carries optional volume and path values, all null by default.
 */
package com.elroren.domain.file

data class DriveCreationBinding(
    val volumeId: String? = null,
    val prefixPath: String? = null,
    val volumeName: String? = null,
    val displayName: String? = null,
)
