/*
 * Holds one tab's title and an optional child reference, which may be null.
 */
package com.elroren.feature.chat

data class ChatA2uiTabItemPresentation(
    val title: String,
    val child: String?
)
