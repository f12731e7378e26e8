/*
 * Launches a review prompt; suspend lets implementations do asynchronous work.
 */
package com.elroren.feature.ratingprompt

interface AppReviewRequester {
    suspend fun request(): AppReviewRequestStatus
}
