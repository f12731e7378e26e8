/*
 * Builds accessibility text from an optional label and description.
 */
package com.elroren.feature.chat

data class ChatA2uiAccessibility(
    val label: String? = null,
    val description: String? = null,
) {
    /**
     * Nulls are dropped, so label "A" and description "B" give "A. B", and a single value appears
     * alone.
     */
    val contentDescription: String = listOfNotNull(label, description).joinToString(". ")
}
