/*
 * Request to list entries under a path, with a nullable depth.
 */
package com.elroren.plugin.runtime.service

data class PluginDriveListRequest(
    val path: String,
    val depth: Int?,
)
