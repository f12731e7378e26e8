/*
 * Carries a text element's content and styling; fontWeight and textAlign default to null when
 * omitted.
 */
package com.elroren.feature.chat

internal data class ChatA2uiTextPresentation(
    val text: String,
    val variant: String,
    val color: String?,
    val fontSize: String?,
    val raw: Boolean,
    val truncate: Boolean,
    val fontWeight: String? = null,
    val textAlign: String? = null
)
