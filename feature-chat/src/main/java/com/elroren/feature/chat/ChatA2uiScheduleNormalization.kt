/*
 * Buttons whose action calls the schedule detail function get size "default", and each Text
 * component they name as "child" gets a fixed caption marked raw. A separate helper withholds the
 * detail handler in readonly mode.
 */
package com.elroren.feature.chat

/**
 * Gives schedule detail buttons the default size and replaces the text of
 * their label components with the fixed detail caption.
 */
fun normalizeChatA2uiScheduleCardComponents(
    components: Map<String, SimpleJsonValue.ObjectValue>,
): Map<String, SimpleJsonValue.ObjectValue> {
    val detailButtons = components.values
        .filter(SimpleJsonValue.ObjectValue::isScheduleDetailButton)
    // When there is no detail button, the input map itself is returned.
    if (detailButtons.isEmpty()) return components

    // A button without a string "child" adds no id.
    val scheduleDetailTextIds = detailButtons
        .mapNotNull { button -> button.stringValue("child") }
        .toSet()
    return components.mapValues { (id, component) ->
        when {
            component.isScheduleDetailButton() ->
                component.withValues("size" to SimpleJsonValue.StringValue("default"))
            // A button always matches the first branch, so it never gets the caption; children
            // that are not Text stay unchanged.
            id in scheduleDetailTextIds && component.stringValue("component") == "Text" ->
                component.withValues(
                    "text" to SimpleJsonValue.StringValue(ChatA2uiScheduleDetailButtonText),
                    "raw" to SimpleJsonValue.BooleanValue(true),
                )
            else -> component
        }
    }
}

private fun SimpleJsonValue.ObjectValue.isScheduleDetailButton(): Boolean {
    if (stringValue("component") != "Button") return false
    val functionCall = objectValue("action")?.objectValue("functionCall") ?: return false
    // The function name may be under either the "call" key or the "name" key.
    return functionCall.stringValue("call") == ChatA2uiOpenScheduleDetailFunction ||
        functionCall.stringValue("name") == ChatA2uiOpenScheduleDetailFunction
}

private fun SimpleJsonValue.ObjectValue.withValues(
    vararg entries: Pair<String, SimpleJsonValue>,
): SimpleJsonValue.ObjectValue = SimpleJsonValue.ObjectValue(values + entries)

fun registeredChatA2uiScheduleDetailHandler(
    readonly: Boolean,
    handler: (String) -> Unit,
): ((String) -> Unit)? = if (readonly) null else handler

private const val ChatA2uiOpenScheduleDetailFunction = "openCalenderDetailPanel"
private const val ChatA2uiScheduleDetailButtonText = "\u67E5\u770B\u8BE6\u60C5"
