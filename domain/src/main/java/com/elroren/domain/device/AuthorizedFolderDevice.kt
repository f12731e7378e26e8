/*
 * Describes one device, its desktop id, its online state and the folder paths listed under it.
 */
package com.elroren.domain.device

data class AuthorizedFolderDevice(
    val id: String,
    val desktopId: String,
    val name: String,
    val online: Boolean,
    val paths: List<AuthorizedFolderPath>,
)
