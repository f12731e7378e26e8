/*
 * Holds the drive volume, prefix path and two flags describing where chat files come from.
 */
package com.elroren.launcher

internal data class CozeChatFilesSourceContext(
    val driveVolumeId: String?,
    val drivePrefixPath: String?,
    val useClawWorkspaceFiles: Boolean,
    val showMemory: Boolean,
)
