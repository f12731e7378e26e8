package com.elroren.data.file

import kotlinx.coroutines.delay

/**
 * Suspends for the given number of milliseconds.
 */
internal suspend fun awaitDelay(millis: Long) {
    // Returns at once for zero or negative millis; cancelled waits throw.
    delay(millis)
}
