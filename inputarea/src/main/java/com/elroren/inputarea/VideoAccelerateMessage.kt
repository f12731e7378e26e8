/*
 * Pairs a message type label with its text content, both required.
 */
package com.elroren.inputarea

data class VideoAccelerateMessage(
    val messageType: String,
    val content: String,
)
