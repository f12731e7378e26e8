/*
 * Runs a streaming block with its key and request id. Any failure other than cancellation is
 * reported to the store as an unexpected failure instead of escaping.
 */
package com.elroren.feature.agent

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.launchStreamingBlock(
    block: suspend (String, Long) -> Unit,
    key: String,
    requestId: Long,
    store: NewAgentStore,
) {
    try {
        block(key, requestId)
    } catch (error: CancellationException) {
        // Cancellation must propagate rather than be reported as a failure.
        throw error
    } catch (error: Throwable) {
        store.sendUnexpectedFailure(key, requestId, error)
    }
}
