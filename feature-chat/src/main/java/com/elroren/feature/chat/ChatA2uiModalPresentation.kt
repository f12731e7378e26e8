/*
 * Immutable pair of strings: a modal's trigger and its content.
 */
package com.elroren.feature.chat

data class ChatA2uiModalPresentation(
    val trigger: String,
    val content: String,
)
