/*
 * Lets callers suspend until the rating prompt may be shown, with a timeout.
 */
package com.elroren.feature.ratingprompt

interface RatingPromptGate {
    suspend fun awaitOpen(timeoutMillis: Long): Boolean
}
