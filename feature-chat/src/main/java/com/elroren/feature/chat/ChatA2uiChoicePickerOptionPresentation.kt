/*
 * Pairs a picker option's display label with the value it selects.
 */
package com.elroren.feature.chat

data class ChatA2uiChoicePickerOptionPresentation(
    val label: String,
    val value: ChatA2uiChoicePickerValue,
)
