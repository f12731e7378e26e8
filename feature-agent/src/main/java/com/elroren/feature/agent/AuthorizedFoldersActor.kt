/*
 * A single suspending method that runs one command and returns the resulting action.
 */
package com.elroren.feature.agent

fun interface AuthorizedFoldersActor {
    suspend fun act(command: Command): Action
}
