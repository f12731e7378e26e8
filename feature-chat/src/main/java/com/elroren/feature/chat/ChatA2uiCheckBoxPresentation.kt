/*
 * Holds a checkbox's label, checked value and optional validation error.
 */
package com.elroren.feature.chat

data class ChatA2uiCheckBoxPresentation(val label: String, val value: Boolean, val validationError: String?) {
    val hasLabel: Boolean
        get() = label.isNotEmpty()
}
