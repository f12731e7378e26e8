/*
 * Sets how many attempts a launch task gets and the pause between them; the defaults give one
 * attempt with no delay.
 */
package com.elroren.launcher

data class LaunchRetryPolicy(
    val maxAttempts: Int = 1,
    val retryDelayMillis: Long = 0,
) {
    /**
     * Construction throws IllegalArgumentException for a zero or negative attempt count or a
     * negative delay.
     */
    init {
        require(maxAttempts > 0) { "maxAttempts must be positive" }
        require(retryDelayMillis >= 0) { "retryDelayMillis must not be negative" }
    }
}
