/*
 * Search for keyword under path, with a nullable limit and offset.
 */
package com.elroren.plugin.runtime.service

data class PluginDriveSearchRequest(
    val path: String,
    val keyword: String,
    val limit: Int?,
    val offset: Int?,
)
