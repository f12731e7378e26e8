/*
 * Calls whichever authorize function the Compose state currently holds, passing the client id and
 * scopes.
 */
package com.elroren.feature.agent

import androidx.compose.runtime.State

internal suspend fun channelActorAuthorize(
    authorizeLarkState: State<suspend (String, List<String>) -> Result<String>>,
    clientId: String,
    scopes: List<String>,
): Result<String> {
    // The state is read at call time, so the latest function is used.
    val authorize = authorizeLarkState.value
    return authorize(clientId, scopes)
}
