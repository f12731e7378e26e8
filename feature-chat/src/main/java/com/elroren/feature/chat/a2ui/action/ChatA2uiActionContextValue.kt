/*
 * Represents a context value as a tree: leaves are either a JSON value or the Undefined marker,
 * and arrays and string-keyed objects nest further values.
 */
package com.elroren.feature.chat.a2ui.action

import com.elroren.feature.chat.SimpleJsonValue

internal sealed interface ChatA2uiActionContextValue {
    data object Undefined : ChatA2uiActionContextValue

    data class JsonValue(
        val value: SimpleJsonValue,
    ) : ChatA2uiActionContextValue

    data class ArrayValue(
        val values: List<ChatA2uiActionContextValue>,
    ) : ChatA2uiActionContextValue

    data class ObjectValue(
        val values: Map<String, ChatA2uiActionContextValue>,
    ) : ChatA2uiActionContextValue
}
