/*
 * Three flags describing how a list fills width, measures height and scrolls.
 */
package com.elroren.feature.chat

internal data class ChatA2uiListLayoutSizing(
    val fillsMaxWidth: Boolean,
    val usesIntrinsicHeight: Boolean,
    val scrollsHorizontally: Boolean,
)
