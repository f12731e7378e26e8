/*
 * Holds the inline formatting flags and reference payloads for a run of chat markdown text as one
 * immutable value, compared field by field and varied through copy().
 */
package com.elroren.feature.chat

/**
 * Every field defaults to false or null, so the no-argument instance is unstyled text; flags
 * combine freely, and isLink is not tied to linkUrl being set.
 */
data class ChatMarkdownInlineStyle(
    val isCode: Boolean = false,
    val isMath: Boolean = false,
    val isBold: Boolean = false,
    val isItalic: Boolean = false,
    val isStrikethrough: Boolean = false,
    val isUnderline: Boolean = false,
    val isMarked: Boolean = false,
    val isSmall: Boolean = false,
    val isBig: Boolean = false,
    val isSubscript: Boolean = false,
    val isSuperscript: Boolean = false,
    val isLink: Boolean = false,
    val linkUrl: String? = null,
    val atReferenceId: String? = null,
    val slotReferenceLabel: String? = null,
    val isVideoAssetReference: Boolean = false,
    val fileReferenceLabel: String? = null,
    val skillLabel: String? = null,
    val pluginLabel: String? = null,
    val pluginIconUrl: String? = null,
    val imageUrl: String? = null,
)
