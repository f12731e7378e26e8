/*
 * Bundles five integer measurements into one immutable value, two of which are nullable.
 */
package com.elroren.feature.chat

internal data class ChatInputResizeLayout(
    val viewportEndOffset: Int,
    val afterContentPadding: Int,
    val bottomAnchorOffset: Int?,
    val bottomAnchorSize: Int?,
    val totalItemsCount: Int,
)
