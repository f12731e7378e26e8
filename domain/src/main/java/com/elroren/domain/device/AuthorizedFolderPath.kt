/*
 * Pairs one file path with the agents listed against that path, which may be an empty list.
 */
package com.elroren.domain.device

data class AuthorizedFolderPath(
    val filePath: String,
    val agents: List<AuthorizedFolderAgent>,
)
