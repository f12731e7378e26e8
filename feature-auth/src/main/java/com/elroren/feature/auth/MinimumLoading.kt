/*
 * Suspends until the supplied waiter, given the fixed value 300, returns.
 */
package com.elroren.feature.auth

internal suspend fun minimumLoading(waitForMinimumLoading: suspend (Long) -> Unit) {
    waitForMinimumLoading(300L)
}
