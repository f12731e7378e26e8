/*
 * Suspends the calling coroutine for the given milliseconds via delay, without blocking the
 * thread.
 */
package com.elroren.data.file

import kotlinx.coroutines.delay

private suspend fun cozeCloudDriveRepositoryDelay(millis: Long) {
    delay(millis)
}
