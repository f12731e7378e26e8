/*
 * Requests an app review by finding the host Activity from the context, then trying store review
 * screens in a fixed order and reporting whether any screen launched.
 */
package com.elroren.feature.ratingprompt

import android.content.Context

internal class AndroidAppReviewRequester(
    private val context: Context,
) : AppReviewRequester {
    override suspend fun request(): AppReviewRequestStatus {
        val activity = context.findActivity() ?: return AppReviewRequestStatus.Failed
        // The first launcher that returns true ends the chain, so the generic market is tried only
        // after both vendor stores decline.
        return when {
            activity.openOppoReview() -> AppReviewRequestStatus.Requested
            activity.openVivoReview() -> AppReviewRequestStatus.Requested
            activity.openGenericMarket() -> AppReviewRequestStatus.Requested
            else -> AppReviewRequestStatus.Failed
        }
    }
}
