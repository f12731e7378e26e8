/*
 * Holds a feedback overlay request's id, its route and an optional feedback draft.
 */
package com.elroren.launcher

import com.elroren.feature.feedback.FeedbackDraft

data class CozeFeedbackOverlayState(
    val requestId: Long,
    val route: String,
    val draft: FeedbackDraft?,
)
