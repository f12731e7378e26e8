/*
 * Holds the route and feedback draft that the overlay activity opens with.
 */
package com.elroren.launcher

import com.elroren.feature.feedback.FeedbackDraft

data class AndroidFeedbackOverlayLaunch(
    val route: String,
    val draft: FeedbackDraft,
)
