/*
 * Suspends the calling coroutine for millis milliseconds without blocking a thread.
 */
package com.elroren.feature.agent

import kotlinx.coroutines.delay

private suspend fun newAgentStoreDelay(millis: Long) {
    delay(millis)
}
