/*
 * Asks to give the entry at path the name newName.
 */
package com.elroren.plugin.runtime.service

data class PluginDriveRenameRequest(
    val path: String,
    val newName: String,
)
