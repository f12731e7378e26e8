/*
 * Holds one surface's mutable state during replay: settings fixed at creation, components kept in
 * insertion order, and the current data model.
 */
package com.elroren.feature.chat.a2ui.protocol

import com.elroren.feature.chat.ChatA2uiSurfaceTheme
import com.elroren.feature.chat.SimpleJsonValue

internal class ChatA2uiSurfaceState(
    val catalogId: String,
    val theme: ChatA2uiSurfaceTheme?,
    val sendDataModel: Boolean,
    val generation: Int
) {
    val components = LinkedHashMap<String, SimpleJsonValue.ObjectValue>()
    var dataModel: SimpleJsonValue? = null
}
