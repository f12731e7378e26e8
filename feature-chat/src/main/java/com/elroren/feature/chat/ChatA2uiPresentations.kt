/*
 * Pure helpers that turn presentation flags and the available width into rendering decisions,
 * build stable keys for statically listed children, and compute equality keys for choice-picker
 * values.
 */
package com.elroren.feature.chat

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

val ChatA2uiDividerLeafMargin = 8.dp

/**
 * Stacks only when adaptive and narrower than 360dp; for example, 359.dp stacks and 360.dp does
 * not.
 */
fun chatA2uiRowUsesStackedLayout(presentation: ChatA2uiRowPresentation, maxWidth: Dp): Boolean =
    presentation.adaptive && maxWidth < 360.dp

fun chatA2uiOptionButtonClickable(presentation: ChatA2uiOptionButtonPresentation): Boolean = !presentation.disabled

/**
 * A checked button stays clickable but sends nothing, so an action goes out only when the button
 * is enabled, unchecked and has an action.
 */
fun chatA2uiOptionButtonDispatchesAction(
    presentation: ChatA2uiOptionButtonPresentation,
    hasAction: Boolean,
): Boolean =
    !presentation.disabled && !presentation.checked && hasAction

fun chatA2uiStaticResolvedChild(
    componentId: String,
    dataPath: String?,
    index: Int,
): ChatA2uiResolvedChild {
    // The third value is a key: componentId "a" at index 2 gives "a-static-2", and with dataPath
    // "items" it gives "a-items-static-2". A blank path is treated like null.
    return ChatA2uiResolvedChild(
        componentId,
        dataPath,
        if (dataPath.isNullOrBlank()) {
            "$componentId-static-$index"
        } else {
            "$componentId-$dataPath-static-$index"
        },
    )
}

/**
 * The list index becomes the key suffix, so repeated component ids still get distinct keys.
 */
fun chatA2uiStaticResolvedChildren(children: List<String>): List<ChatA2uiResolvedChild> =
    children.mapIndexed { index, componentId ->
        chatA2uiStaticResolvedChild(
            componentId = componentId,
            dataPath = null,
            index = index,
        )
    }

// Negative zero is folded into 0.0 so that -0 and 0 compare as the same choice.
internal fun SimpleJsonValue.a2uiChoicePickerEqualityKey(): Pair<String, Any?> = when (this) {
    is SimpleJsonValue.StringValue -> "string" to value
    is SimpleJsonValue.NumberValue -> "number" to (value.toDoubleOrNull()?.let { number ->
        if (number == 0.0) 0.0 else number
    } ?: value)

    is SimpleJsonValue.BooleanValue -> "boolean" to value
    // Each key pairs a type tag with the value, so the string "1" never equals the number 1, and
    // all nulls are equal.
    SimpleJsonValue.NullValue -> "null" to null
    is SimpleJsonValue.ArrayValue -> "array" to values
    is SimpleJsonValue.ObjectValue -> "object" to values
}
