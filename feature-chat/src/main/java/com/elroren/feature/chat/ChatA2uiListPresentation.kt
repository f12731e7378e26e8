/*
 * Describes a list's child ids, direction and alignment. By default, the static children are
 * derived from those ids when the object is built.
 */
package com.elroren.feature.chat

internal data class ChatA2uiListPresentation(
    val children: List<String>,
    val direction: String,
    val align: String,
    val dynamicChildren: ChatA2uiDynamicChildListPresentation? = null,
    val staticChildren: List<ChatA2uiResolvedChild> = chatA2uiStaticResolvedChildren(children),
)
