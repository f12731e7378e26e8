/*
 * Holds choice-picker display data; selectedValues drops duplicate values under picker-value
 * equality, and isMutuallyExclusive matches only the exact "mutuallyExclusive" variant.
 */
package com.elroren.feature.chat

data class ChatA2uiChoicePickerPresentation(
    val label: String,
    val variant: String,
    val displayStyle: String,
    val filterable: Boolean,
    val options: List<ChatA2uiChoicePickerOptionPresentation>,
    val values: List<ChatA2uiChoicePickerValue>,
) {
    val hasLabel: Boolean get() = label.isNotEmpty()
    val isMutuallyExclusive: Boolean get() = variant == "mutuallyExclusive"
    val selectedValues: Set<ChatA2uiChoicePickerValue> get() = values.toSet()
}
