/*
 * Describes one row's layout: child ids, alignment, gap, optional padding, wrap, width and grow
 * settings, and optional dynamic children.
 */
package com.elroren.feature.chat

import androidx.compose.ui.unit.Dp

/**
 * A copy() given new children keeps the old staticChildren unless staticChildren is passed as
 * well.
 */
data class ChatA2uiRowPresentation(
    val children: List<String>,
    val justify: String,
    val align: String,
    val gap: Dp,
    val paddingLeft: Dp? = null,
    val paddingRight: Dp? = null,
    val paddingTop: Dp? = null,
    val paddingBottom: Dp? = null,
    val flexWrap: Boolean,
    val equalWidth: Boolean,
    val flexGrow: String?,
    val adaptive: Boolean,
    val dynamicChildren: ChatA2uiDynamicChildListPresentation? = null,
    val staticChildren: List<ChatA2uiResolvedChild> = chatA2uiStaticResolvedChildren(children),
)
