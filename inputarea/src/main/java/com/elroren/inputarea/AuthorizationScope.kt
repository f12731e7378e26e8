/*
 * Lists the scopes an authorization can cover: Once, Session and Agent.
 */
package com.elroren.inputarea

enum class AuthorizationScope {
    Once,
    Session,
    Agent,
}
