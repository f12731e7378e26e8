/*
 * Carries an alert's title, description and variant; hasDescription is true only for a non-empty
 * description.
 */
package com.elroren.feature.chat

data class ChatA2uiAlertPresentation(
    val title: String,
    val description: String,
    val variant: String,
) {
    val hasDescription: Boolean
        get() = description.isNotEmpty()
}
