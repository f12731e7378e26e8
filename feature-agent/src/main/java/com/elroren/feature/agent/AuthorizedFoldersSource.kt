/*
 * Two-value enum naming Session and Agent as folder sources.
 */
package com.elroren.feature.agent

enum class AuthorizedFoldersSource {
    Session,
    Agent,
}
