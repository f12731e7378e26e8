/*
 * Holds a selection header's title and an optional subtitle, defaulting to null.
 */
package com.elroren.feature.chat

internal data class ChatSelectionHeaderPresentation(
    val title: String,
    val subtitle: String? = null,
)
