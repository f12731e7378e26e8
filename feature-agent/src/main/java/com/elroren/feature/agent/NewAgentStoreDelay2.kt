/*
 * Suspends the calling coroutine for millis milliseconds, also without blocking a thread.
 */
package com.elroren.feature.agent

import kotlinx.coroutines.delay

private suspend fun newAgentStoreDelay2(millis: Long) {
    delay(millis)
}
