/*
 * Pairs an optional child reference with a done flag for one timeline item.
 */
package com.elroren.feature.chat

internal data class ChatA2uiTimelineItemPresentation(
    val child: String?,
    val done: Boolean
)
