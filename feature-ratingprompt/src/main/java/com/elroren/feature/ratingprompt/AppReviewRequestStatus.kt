/*
 * Result of one review request as reported by a requester.
 */
package com.elroren.feature.ratingprompt

enum class AppReviewRequestStatus {
    Requested,
    Unsupported,
    Failed,
}
