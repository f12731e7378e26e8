/*
 * Lists the two scope values, Session and Agent, that an agent's folder permission can carry.
 */
package com.elroren.domain.device

enum class AuthorizedFolderPermissionScope {
    Session,
    Agent,
}
