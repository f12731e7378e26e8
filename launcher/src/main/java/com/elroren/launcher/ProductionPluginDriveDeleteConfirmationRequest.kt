/*
 * Holds the entry name, directory flag and Git flag for a delete confirmation.
 */
package com.elroren.launcher

internal data class ProductionPluginDriveDeleteConfirmationRequest(
    val entryName: String,
    val isDirectory: Boolean,
    val containsGit: Boolean,
)
