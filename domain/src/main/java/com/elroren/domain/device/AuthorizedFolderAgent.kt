/*
 * Holds one agent's id, name, avatar, permission id and an optional scope, where null means no
 * scope is given.
 */
package com.elroren.domain.device

data class AuthorizedFolderAgent(
    val id: String,
    val name: String,
    val avatarUrl: String,
    val permissionId: String,
    val scope: AuthorizedFolderPermissionScope?,
)
