/*
 * Holds a text field's label, value, variant and validation details, and derives what the field
 * shows.
 */
package com.elroren.feature.chat

internal data class ChatA2uiTextFieldPresentation(
    val label: String,
    val value: String,
    val placeholder: String,
    val variant: String,
    val validationError: String?,
    val validationRegexp: String? = null,
    val hasExplicitValidationError: Boolean = false
) {
    val hasLabel: Boolean
        get() = label.isNotEmpty()

    val isPlaceholder: Boolean
        get() = value.isBlank()

    val displayValue: String
        get() = when {
            // Whitespace-only values count as blank too, so they show the placeholder, matching
            // isPlaceholder.
            value.isBlank() -> placeholder
            // Obscured values show one asterisk per character, e.g. "abc" shows "***".
            variant == "obscured" -> "*".repeat(value.length.coerceAtLeast(1))
            else -> value
        }
}
