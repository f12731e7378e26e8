/*
 * Carries the source and destination paths for a drive file copy.
 */
package com.elroren.plugin.runtime.service

data class PluginDriveCopyRequest(
    val sourcePath: String,
    val destinationPath: String,
)
