/*
 * Runs a workspace removal action for one id and rethrows its failure as an exception.
 */
package com.elroren.feature.settings

private suspend fun runWorkspaceRemoval(
    action: suspend (String) -> Result<Unit>,
    targetWorkspaceId: String,
) {
    action(targetWorkspaceId).getOrThrow()
}
