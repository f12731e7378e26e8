/*
 * Carries the text fields describing one informational chat technical event.
 */
package com.elroren.feature.chat

data class ChatTechnicalInfo(
    val message: String,
    val scene: String,
    val operation: String,
    val source: String,
)
