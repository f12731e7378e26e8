/*
 * Holds the label, value, read-only flag and validation error for a rate input.
 */
package com.elroren.feature.chat

data class ChatA2uiRatePresentation(
    val label: String,
    val value: Float,
    val readonly: Boolean,
    val validationError: String?,
) {
    val hasLabel: Boolean
        get() = label.isNotEmpty()
}
