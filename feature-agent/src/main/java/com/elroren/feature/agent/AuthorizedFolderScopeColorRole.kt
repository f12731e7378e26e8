/*
 * Three scope color roles for authorized folders: Agent, Session and Unknown.
 */
package com.elroren.feature.agent

enum class AuthorizedFolderScopeColorRole {
    Agent,
    Session,
    Unknown,
}
