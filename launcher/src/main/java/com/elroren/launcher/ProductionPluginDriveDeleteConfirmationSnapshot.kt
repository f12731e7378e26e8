/*
 * Holds a revision number alongside the entry name, directory and Git flags.
 */
package com.elroren.launcher

internal data class ProductionPluginDriveDeleteConfirmationSnapshot(
    val revision: Long,
    val entryName: String,
    val isDirectory: Boolean,
    val containsGit: Boolean,
)
