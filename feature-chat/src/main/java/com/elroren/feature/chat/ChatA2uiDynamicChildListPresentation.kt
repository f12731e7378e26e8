/*
 * Pairs a component id with a path string for a dynamic child list.
 */
package com.elroren.feature.chat

data class ChatA2uiDynamicChildListPresentation(
    val componentId: String,
    val path: String,
)
