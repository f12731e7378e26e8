/*
 * A selection endpoint: a node key and a character offset within it.
 */
package com.elroren.feature.chat

data class ChatRenderedSelectionPoint(val key: Any, val offset: Int)
