/*
 * Describes how a chat column lays out its children.
 */
package com.elroren.feature.chat

import androidx.compose.ui.unit.Dp

/**
 * staticChildren is built from children at construction, but copy(children = ...) keeps the old
 * staticChildren unless that is passed too.
 */
internal data class ChatA2uiColumnPresentation(
    val children: List<String>,
    val justify: String,
    val align: String,
    val gap: Dp,
    val paddingLeft: Dp? = null,
    val paddingRight: Dp? = null,
    val paddingTop: Dp? = null,
    val paddingBottom: Dp? = null,
    val dynamicChildren: ChatA2uiDynamicChildListPresentation? = null,
    val staticChildren: List<ChatA2uiResolvedChild> = chatA2uiStaticResolvedChildren(children),
)
