/*
 * Suspends the calling coroutine for the given number of milliseconds.
 */
package com.elroren.data.video

import kotlinx.coroutines.delay

internal suspend fun delayMillis(millis: Long) {
    delay(millis)
}
