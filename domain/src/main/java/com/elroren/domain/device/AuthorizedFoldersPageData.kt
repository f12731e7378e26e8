/*
 * Wraps the list of devices, where each device nests its paths and each path nests its agents.
 */
package com.elroren.domain.device

data class AuthorizedFoldersPageData(
    val devices: List<AuthorizedFolderDevice>,
)
