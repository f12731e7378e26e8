/*
 * Turns the JSON of a chat UI component into typed action objects, or null when the component's
 * action does not match exactly. Each public parser first calls a2uiFunctionArgs, which checks
 * that component.action holds only a functionCall with the expected call name and only allowed
 * argument keys. Each argument is then resolved against the optional dataModel and validated. Any
 * bad argument makes the parser return null for the whole action instead of dropping that field.
 * Event actions go through a2uiEvent and chatA2uiEventAction, which turn the event context into
 * strings. chatA2uiFunctionCallComponent builds the same functionCall shape from a name and
 * arguments, so its output can be passed to these parsers.
 */
package com.elroren.feature.chat.a2ui.action

import com.elroren.feature.chat.ChatA2uiCreateAndGotoProjectAction
import com.elroren.feature.chat.ChatA2uiDeviceType
import com.elroren.feature.chat.ChatA2uiEventAction
import com.elroren.feature.chat.ChatA2uiGotoProjectAction
import com.elroren.feature.chat.ChatA2uiInputQueryAction
import com.elroren.feature.chat.ChatA2uiOpenAddDeviceDialogAction
import com.elroren.feature.chat.ChatA2uiOpenFileAction
import com.elroren.feature.chat.ChatA2uiOpenMeetingSummaryPanelAction
import com.elroren.feature.chat.ChatA2uiOpenPluginPanelAction
import com.elroren.feature.chat.ChatA2uiOpenPointsModalAction
import com.elroren.feature.chat.ChatA2uiOpenProjectBriefPanelAction
import com.elroren.feature.chat.ChatA2uiOpenUpgradeDialogAction
import com.elroren.feature.chat.ChatA2uiUpgradeDialogTracking
import com.elroren.feature.chat.SimpleJsonParser
import com.elroren.feature.chat.SimpleJsonValue
import com.elroren.feature.chat.a2uiDynamicStrictStringValue
import com.elroren.feature.chat.a2uiPrimitiveString
import com.elroren.feature.chat.a2uiStrictStringValue
import com.elroren.feature.chat.a2uiValueAtPath
import com.elroren.feature.chat.chatMarkdownNormalizeHttpSchemeAndHost
import com.elroren.feature.chat.objectValue
import com.elroren.feature.chat.stringValue
import com.elroren.feature.chat.toCompactJsonString
import com.elroren.inputarea.hasVisibleInputText

/**
 * Returns the text to copy, which may be blank or whitespace. It returns null only when the call
 * shape is wrong, or when "text" is missing or does not resolve at top level.
 */
internal fun chatA2uiCopyTextAction(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue?,
): String? {
    val args = a2uiFunctionArgs(component, "copy", copyFunctionArgs) ?: return null
    return args.dynamicSchemaStringValue("text", dataModel, allowBlank = true)
}

/**
 * Both flags default to false when absent. Content defaults to an empty string when absent or when
 * its path finds nothing. A present but badly typed value in any of the three fields rejects the
 * whole action, because each helper's null result reaches the return null after the elvis
 * operator.
 */
internal fun chatA2uiInputQueryAction(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue?,
): ChatA2uiInputQueryAction? {
    val args = a2uiFunctionArgs(component, "inputQuery", inputQueryFunctionArgs) ?: return null
    return ChatA2uiInputQueryAction(
        isClearInput = args.a2uiInputQueryBooleanOrDefault("isClearInput", false, dataModel)
            ?: return null,
        isClearAttachment = args.a2uiInputQueryBooleanOrDefault("isClearAttachment", false, dataModel)
            ?: return null,
        content = args.a2uiInputQueryContent(dataModel) ?: return null,
    )
}

/**
 * The message must resolve to a non-blank string and then also pass hasVisibleInputText; otherwise
 * the result is null.
 */
internal fun chatA2uiSendCozeMessageAction(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue?,
): String? {
    val args = a2uiFunctionArgs(component, "sendCozeMessage", sendCozeMessageFunctionArgs) ?: return null
    val message = args.dynamicSchemaStringValue("message", dataModel) ?: return null
    return message.takeIf { hasVisibleInputText(it) }
}

/**
 * Type must be one of supportedProjectTypes after trimming, and id must be non-blank after
 * trimming. For example, type " code " with id "7" gives type "code" and id "7".
 */
internal fun chatA2uiGotoProjectAction(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue?,
): ChatA2uiGotoProjectAction? {
    val args = a2uiFunctionArgs(component, "gotoProject", gotoProjectFunctionArgs) ?: return null
    val type = args.dynamicSchemaStringValue("type", dataModel)?.trim() ?: return null
    if (type !in supportedProjectTypes) return null
    val id = args.dynamicSchemaStringValue("id", dataModel)?.trim() ?: return null
    if (id.isBlank()) return null
    return ChatA2uiGotoProjectAction(type = type, id = id)
}

internal fun chatA2uiCreateAndGotoProjectAction(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue?,
): ChatA2uiCreateAndGotoProjectAction? {
    val args = a2uiFunctionArgs(component, "createAndGotoProject", createAndGotoProjectFunctionArgs) ?: return null
    // Type is read with a2uiStrictStringValue, unlike the other three fields, which go through the
    // schema resolver and the data model.
    val type = args.a2uiStrictStringValue("type")?.trim() ?: return null
    if (type !in supportedProjectTypes) return null
    // projectName may be blank. messageId and chatId are read with allowBlank so they can be
    // trimmed first, and a value that is blank after trimming then rejects the action.
    val projectName = args.dynamicSchemaStringValue("projectName", dataModel, allowBlank = true) ?: return null
    val messageId = args.dynamicSchemaStringValue("messageId", dataModel, allowBlank = true)?.trim()
        ?: return null
    if (messageId.isBlank()) return null
    val chatId = args.dynamicSchemaStringValue("chatId", dataModel, allowBlank = true)?.trim()
        ?: return null
    if (chatId.isBlank()) return null
    return ChatA2uiCreateAndGotoProjectAction(
        type = type,
        projectName = projectName,
        messageId = messageId,
        chatId = chatId,
    )
}

/**
 * Returns the trimmed schedule id, or null if it is blank or missing. The call name checked is
 * "openCalenderDetailPanel".
 */
internal fun chatA2uiOpenScheduleDetailAction(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue?,
): String? {
    val args = a2uiFunctionArgs(component, "openCalenderDetailPanel", scheduleFunctionArgs)
        ?: return null
    return args.dynamicSchemaStringValue("id", dataModel)?.trim()?.takeIf { it.isNotBlank() }
}

/**
 * True only for an upgradeClient call whose args key is absent or is an empty object, since
 * noFunctionArgs allows no keys.
 */
internal fun chatA2uiUpgradeClientAction(component: SimpleJsonValue.ObjectValue): Boolean {
    return a2uiFunctionArgs(component, "upgradeClient", noFunctionArgs) != null
}

internal fun chatA2uiOpenUrlAction(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue?,
): String? {
    val args = a2uiFunctionArgs(component, "openUrl", openUrlFunctionArgs) ?: return null
    // The url is resolved with a2uiDynamicStrictStringValue and then kept only if chatA2uiHttpUrl
    // accepts it as http or https.
    return args.a2uiDynamicStrictStringValue("url", dataModel)?.let { chatA2uiHttpUrl(it) }
}

/**
 * All three fields are optional and become trimmed empty strings when missing.
 */
internal fun chatA2uiOpenFileAction(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue?,
): ChatA2uiOpenFileAction? {
    val args = a2uiFunctionArgs(component, "openFile", openFileFunctionArgs) ?: return null
    val fileUri = args.dynamicSchemaStringValue("fileUri", dataModel, allowBlank = true)
        .orEmpty()
        .trim()
    val fileName = args.dynamicSchemaStringValue("fileName", dataModel, allowBlank = true)
        .orEmpty()
        .trim()
    val fileUrl = args.dynamicSchemaStringValue("fileUrl", dataModel, allowBlank = true)
        .orEmpty()
        .trim()
    val action = ChatA2uiOpenFileAction(
        fileUri = fileUri,
        fileName = fileName,
        fileUrl = fileUrl,
    )
    // A file name alone is not enough: at least fileUri or fileUrl must be non-blank.
    return action.takeIf {
        it.fileUri.isNotBlank() || it.fileUrl.isNotBlank()
    }
}

internal fun chatA2uiOpenPluginPanelAction(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue?,
): ChatA2uiOpenPluginPanelAction? {
    // Only this parser accepts a legacy "name" key in place of "call" inside functionCall.
    val args = a2uiFunctionArgs(
        component = component,
        name = openPluginPanelFunctionName,
        allowedArgs = openPluginPanelFunctionArgs,
        allowLegacyNameField = true,
    ) ?: return null
    val pluginId = args.dynamicSchemaStringValue("pluginId", dataModel)?.trim()
        ?.takeIf { it.isNotBlank() }
        ?: return null
    val panelId = args.dynamicSchemaStringValue("panelId", dataModel)?.trim()
        ?.takeIf { it.isNotBlank() }
        ?: return null
    // Payload is optional and stays null when absent. When present, nested dynamic values inside
    // it are resolved one by one.
    val payload = args.values["payload"]?.let { rawPayload ->
        resolveA2uiPayloadValue(rawPayload, dataModel)
    }
    return ChatA2uiOpenPluginPanelAction(
        pluginId = pluginId,
        panelId = panelId,
        payload = payload,
    )
}

/**
 * Resolves a payload value, keeping its structure. If chatA2uiResolveDynamicValue returns a
 * different instance, that result is used as it is.
 */
private fun resolveA2uiPayloadValue(
    value: SimpleJsonValue,
    dataModel: SimpleJsonValue?,
): SimpleJsonValue {
    val resolved = chatA2uiResolveDynamicValue(value, dataModel)
    // When the same instance comes back, objects and arrays are rebuilt with each child resolved
    // recursively. Primitives are returned unchanged.
    if (resolved !== value) {
        return resolved
    }
    return when (value) {
        is SimpleJsonValue.ObjectValue -> SimpleJsonValue.ObjectValue(
            value.values.mapValues { (_, item) ->
                resolveA2uiPayloadValue(item, dataModel)
            },
        )

        is SimpleJsonValue.ArrayValue -> SimpleJsonValue.ArrayValue(
            value.values.map { item ->
                resolveA2uiPayloadValue(item, dataModel)
            },
        )

        else -> value
    }
}

internal fun chatA2uiOpenAddDeviceDialogAction(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue?,
): ChatA2uiOpenAddDeviceDialogAction? {
    val args = a2uiFunctionArgs(component, "openAddDeviceDialog", openAddDeviceDialogFunctionArgs)
        ?: return null
    // Any type other than "mobile" or "computer" after trimming rejects the action.
    val type = args.dynamicSchemaStringValue("type", dataModel)
        ?.toChatA2uiDeviceType()
        ?: return null
    return ChatA2uiOpenAddDeviceDialogAction(type = type)
}

internal fun chatA2uiOpenProjectBriefPanelAction(
    component: SimpleJsonValue.ObjectValue,
): ChatA2uiOpenProjectBriefPanelAction? {
    // The action is a single shared object, returned only when the call matches with no arguments.
    return ChatA2uiOpenProjectBriefPanelAction.takeIf {
        a2uiFunctionArgs(component, "openProjectBriefPanel", noFunctionArgs) != null
    }
}

internal fun chatA2uiOpenMeetingSummaryPanelAction(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue?,
): ChatA2uiOpenMeetingSummaryPanelAction? {
    val args = a2uiFunctionArgs(component, "openMeetingSummaryPanel", meetingSummaryFunctionArgs)
        ?: return null
    val meetingId = args.dynamicSchemaStringValue("meetingId", dataModel)?.trim()
        ?.takeIf { it.isNotBlank() }
        ?: return null
    return ChatA2uiOpenMeetingSummaryPanelAction(meetingId = meetingId)
}

internal fun chatA2uiOpenPointsModalAction(
    component: SimpleJsonValue.ObjectValue,
): ChatA2uiOpenPointsModalAction? {
    // Same check as the project brief panel: no arguments, and the shared object is returned on a
    // match.
    return ChatA2uiOpenPointsModalAction.takeIf {
        a2uiFunctionArgs(component, "openPointsModal", noFunctionArgs) != null
    }
}

/**
 * benefitType is required. targetLevel, contentScene and tracking are optional, but a present
 * value that fails validation rejects the whole action rather than being dropped.
 */
internal fun chatA2uiOpenUpgradeDialogAction(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue?,
): ChatA2uiOpenUpgradeDialogAction? {
    val args = a2uiFunctionArgs(component, "openUpgradeDialog", openUpgradeDialogFunctionArgs)
        ?: return null
    // Uses nonNegativeDynamicInteger, so "2" gives 2, while "-1" or "2.5" returns null and rejects
    // the action.
    val benefitType = args.nonNegativeDynamicInteger("benefitType", dataModel) ?: return null
    // An absent targetLevel gives null. A present one must resolve to a non-negative integer
    // number, or to NullValue under the rule below; any other result returns null.
    val targetLevel = if (args.values["targetLevel"] == null) {
        null
    } else {
        val resolved = args.values["targetLevel"]?.let { chatA2uiResolveDynamicValue(it, dataModel) }
        when (resolved) {
            // A NullValue result counts as no level only when the raw argument is an object with a
            // string path. A literal null argument rejects the action.
            SimpleJsonValue.NullValue -> {
                val schemaRef = args.values["targetLevel"] as? SimpleJsonValue.ObjectValue
                if (schemaRef?.stringValue("path") == null) return null
                null
            }

            null -> null
            is SimpleJsonValue.NumberValue -> resolved.value.toIntOrNull()
                ?.takeIf { it >= 0 }
                ?: return null

            else -> return null
        }
    }
    // If present, the value must resolve to a string that is non-blank after trimming. The return
    // null inside the let returns from the whole parser.
    val contentScene = args.values["contentScene"]?.let { rawContentScene ->
        val resolved = chatA2uiResolveDynamicValue(rawContentScene, dataModel)
        val trimmed = (resolved as? SimpleJsonValue.StringValue)?.value?.trim()
        if (trimmed.isNullOrBlank()) return null
        trimmed
    }
    // If present, the value must convert through toUpgradeDialogTracking, or the action is
    // rejected.
    val tracking = args.values["tracking"]?.let { rawTracking ->
        rawTracking.toUpgradeDialogTracking(dataModel) ?: return null
    }
    return ChatA2uiOpenUpgradeDialogAction(
        benefitType = benefitType,
        targetLevel = targetLevel,
        contentScene = contentScene,
        tracking = tracking,
    )
}

/**
 * NumberValue keeps its text, so toIntOrNull accepts only plain integer text within Int range. For
 * example "12" gives 12, while "1e3", "12.0" or a negative value give null.
 */
private fun SimpleJsonValue.ObjectValue.nonNegativeDynamicInteger(
    name: String,
    dataModel: SimpleJsonValue?,
): Int? {
    val raw = values[name] ?: return null
    return (chatA2uiResolveDynamicValue(raw, dataModel) as? SimpleJsonValue.NumberValue)
        ?.value
        ?.toIntOrNull()
        ?.takeIf { it >= 0 }
}

/**
 * The value must resolve to an object.
 */
private fun SimpleJsonValue.toUpgradeDialogTracking(
    dataModel: SimpleJsonValue?,
): ChatA2uiUpgradeDialogTracking? {
    val source = chatA2uiResolveDynamicValue(this, dataModel) as? SimpleJsonValue.ObjectValue
        ?: return null
    // Every key must be one of the four tracking names. An unknown key rejects the tracking, and
    // so the whole upgrade dialog action.
    if (!source.values.keys.all { it in upgradeDialogTrackingArgs }) return null
    val values = buildMap {
        // Each value must resolve to a string, or the return null ends the function. Missing keys
        // become null fields in the result.
        source.values.forEach { (key, value) ->
            val resolved = chatA2uiResolveDynamicValue(value, dataModel) as? SimpleJsonValue.StringValue
                ?: return null
            put(key, resolved.value)
        }
    }
    return ChatA2uiUpgradeDialogTracking(
        entrance = values["entrance"],
        position = values["position"],
        targetType = values["targetType"],
        targetName = values["targetName"],
    )
}

/**
 * Trims the value and matches it case-sensitively, so "Mobile" is not accepted.
 */
private fun String.toChatA2uiDeviceType(): ChatA2uiDeviceType? {
    return when (trim()) {
        "mobile" -> ChatA2uiDeviceType.Mobile
        "computer" -> ChatA2uiDeviceType.Computer
        else -> null
    }
}

/**
 * Wraps a call name and arguments as {"action":{"functionCall":{"call":name,"args":...}}}, the
 * shape that a2uiFunctionArgs reads.
 */
internal fun chatA2uiFunctionCallComponent(
    name: String,
    rawArgs: String?,
    args: Map<String, String>,
): SimpleJsonValue.ObjectValue? {
    // Non-blank rawArgs that parse as a JSON object take precedence. Otherwise, including when
    // parsing fails, each entry of args becomes a string value. For example, {"id":"7"} becomes
    // {"id":"7"} with all values as strings, so numbers passed this way arrive as strings.
    val argsValue = rawArgs
        ?.takeIf { it.isNotBlank() }
        ?.let { json -> SimpleJsonParser(json).parseObjectOrNull() }
        ?: SimpleJsonValue.ObjectValue(args.mapValues { (_, value) -> SimpleJsonValue.StringValue(value) })
    // The blank-name check runs after the args are built, so a blank name returns null whatever
    // the args are.
    if (name.isBlank()) return null
    return SimpleJsonValue.ObjectValue(
        mapOf(
            "action" to SimpleJsonValue.ObjectValue(
                mapOf(
                    "functionCall" to SimpleJsonValue.ObjectValue(
                        mapOf(
                            "call" to SimpleJsonValue.StringValue(name),
                            "args" to argsValue,
                        ),
                    ),
                ),
            ),
        ),
    )
}

/**
 * Builds an event action from a component whose action holds only a valid event. The name and the
 * component id must both be non-blank after trimming. Each context entry is resolved against
 * dataModel and turned into a string.
 */
internal fun chatA2uiEventAction(
    component: SimpleJsonValue.ObjectValue,
    surfaceId: String,
    dataModel: SimpleJsonValue?,
    timestampMillis: Long,
): ChatA2uiEventAction? {
    val event = a2uiEvent(component) ?: return null
    // The name may be a literal or a dynamic value that a2uiEvent has already accepted. It is
    // resolved here, so a path that yields blank text rejects the action.
    val name = event.a2uiDynamicStrictStringValue("name", dataModel)?.trim() ?: return null
    if (name.isBlank()) return null
    // The source id is read strictly from the component itself, not from the event.
    val sourceComponentId = component.a2uiStrictStringValue("id")?.trim() ?: return null
    if (sourceComponentId.isBlank()) return null
    return ChatA2uiEventAction(
        name = name,
        surfaceId = surfaceId,
        sourceComponentId = sourceComponentId,
        timestamp = chatA2uiIsoTimestamp(timestampMillis),
        context = event.objectValue("context")
            ?.values
            .orEmpty()
            .mapValues { (_, value) ->
                value.chatA2uiResolveActionContextValue(dataModel).actionContextString()
            },
    )
}

/**
 * Checks only the event's structure. This can be true while chatA2uiEventAction still returns
 * null, for example when the component has no id or the name resolves to blank.
 */
internal fun chatA2uiHasEventAction(component: SimpleJsonValue.ObjectValue): Boolean {
    return a2uiEvent(component) != null
}

internal fun chatA2uiHttpUrl(value: String): String? {
    val trimmed = value.trim()
    return trimmed.takeIf {
        it.startsWith("https://", ignoreCase = true) || it.startsWith("http://", ignoreCase = true)
    }?.chatMarkdownNormalizeHttpSchemeAndHost()
}

/**
 * Maps a context value to the context tree. A path lookup that finds nothing, or a path that is
 * not a string, becomes Undefined instead of a JSON null.
 */
private fun SimpleJsonValue.chatA2uiResolveActionContextValue(
    dataModel: SimpleJsonValue?,
): ChatA2uiActionContextValue {
    return when (this) {
        is SimpleJsonValue.ObjectValue -> when {
            // "path" is checked before "call", so an object with both keys is treated as a path
            // reference.
            values.containsKey("path") -> {
                val path = (values["path"] as? SimpleJsonValue.StringValue)?.value
                    ?: return ChatA2uiActionContextValue.Undefined
                val value = dataModel?.let { it.a2uiValueAtPath(path) }
                if (value != null) {
                    ChatA2uiActionContextValue.JsonValue(value)
                } else {
                    ChatA2uiActionContextValue.Undefined
                }
            }
            // A call object is resolved as a whole and wrapped as plain JSON, with no further
            // Undefined handling.
            values.containsKey("call") -> ChatA2uiActionContextValue.JsonValue(
                chatA2uiResolveDynamicValue(this, dataModel),
            )
            else -> ChatA2uiActionContextValue.ObjectValue(
                values.mapValues { (_, value) ->
                    value.chatA2uiResolveActionContextValue(dataModel)
                },
            )
        }
        is SimpleJsonValue.ArrayValue -> ChatA2uiActionContextValue.ArrayValue(
            values.map { item -> item.chatA2uiResolveActionContextValue(dataModel) },
        )
        else -> ChatA2uiActionContextValue.JsonValue(this)
    }
}

/**
 * A top-level Undefined becomes an empty string. Nested objects and arrays become JSON text from
 * actionContextJsonString.
 */
private fun ChatA2uiActionContextValue.actionContextString(): String {
    return when (this) {
        ChatA2uiActionContextValue.Undefined -> ""
        is ChatA2uiActionContextValue.JsonValue -> value.actionContextString()
        is ChatA2uiActionContextValue.ObjectValue,
        is ChatA2uiActionContextValue.ArrayValue,
        -> actionContextJsonString().orEmpty()
    }
}

/**
 * Resolves schema values for string arguments. At top level, an unresolved path, a call key that
 * is not a string, or a call result of NullValue gives null, so the argument counts as missing.
 * Nested inside objects or arrays, these cases become NullValue so the structure keeps its size.
 */
private fun SimpleJsonValue.resolveA2uiDirectSchemaValue(
    dataModel: SimpleJsonValue?,
    topLevel: Boolean,
): SimpleJsonValue? {
    return when (this) {
        is SimpleJsonValue.ObjectValue -> when {
            values.containsKey("path") -> {
                stringValue("path")?.let { path ->
                    dataModel?.let { it.a2uiValueAtPath(path) }
                } ?: if (topLevel) null else SimpleJsonValue.NullValue
            }
            values.containsKey("call") -> {
                if (stringValue("call") == null) {
                    if (topLevel) null else SimpleJsonValue.NullValue
                } else {
                    val resolved = chatA2uiResolveDynamicValue(this, dataModel)
                    if (topLevel && resolved == SimpleJsonValue.NullValue) null else resolved
                }
            }
            else -> SimpleJsonValue.ObjectValue(
                values.mapValues { (_, value) ->
                    value.resolveA2uiDirectSchemaValue(dataModel, topLevel = false)
                        ?: SimpleJsonValue.NullValue
                },
            )
        }
        is SimpleJsonValue.ArrayValue -> SimpleJsonValue.ArrayValue(
            values.map { item ->
                item.resolveA2uiDirectSchemaValue(dataModel, topLevel = false)
                    ?: SimpleJsonValue.NullValue
            },
        )
        else -> this
    }
}

/**
 * Object keys whose value is Undefined are left out, while Undefined array items become null. For
 * example, {"a":{"path":"/missing"},"b":[{"path":"/missing"}]} gives {"b":[null]}.
 */
private fun ChatA2uiActionContextValue.actionContextJsonString(): String? {
    return when (this) {
        ChatA2uiActionContextValue.Undefined -> null
        is ChatA2uiActionContextValue.JsonValue -> value.toCompactJsonString()
        is ChatA2uiActionContextValue.ObjectValue -> values.mapNotNull { (key, value) ->
            value.actionContextJsonString()?.let { text ->
                """${SimpleJsonValue.StringValue(key).toCompactJsonString()}:$text"""
            }
        }.joinToString(prefix = "{", postfix = "}", separator = ",")
        is ChatA2uiActionContextValue.ArrayValue -> values.joinToString(prefix = "[", postfix = "]", separator = ",") { value ->
            value.actionContextJsonString() ?: "null"
        }
    }
}

/**
 * Resolves the named argument with chatA2uiResolveDynamicValue and returns its a2uiPrimitiveString
 * form. A null or blank result is dropped unless allowBlank is set.
 */
private fun SimpleJsonValue.ObjectValue.dynamicStringValue(
    name: String,
    dataModel: SimpleJsonValue?,
    allowBlank: Boolean = false,
): String? {
    val value = values[name] ?: return null
    val resolved = chatA2uiResolveDynamicValue(value, dataModel)
    val string = resolved.a2uiPrimitiveString()
    return string.takeIf { allowBlank || !it.isNullOrBlank() }
}

/**
 * The shared argument reader for most parsers. The argument is resolved with topLevel set,
 * converted by a2uiJsString, and blank text is dropped unless allowBlank is set. A missing or
 * unresolved argument gives null.
 */
private fun SimpleJsonValue.ObjectValue.dynamicSchemaStringValue(
    name: String,
    dataModel: SimpleJsonValue?,
    allowBlank: Boolean = false,
): String? {
    val value = values[name] ?: return null
    return value.resolveA2uiDirectSchemaValue(dataModel, topLevel = true)
        ?.a2uiJsString()
        ?.takeIf { allowBlank || it.isNotBlank() }
}

/**
 * Converts values in the style of JavaScript's String(). A top-level null becomes "null", an
 * object becomes "[object Object]", and an array is joined with commas and no brackets. For
 * example, [1,null,[2,3],{}] gives "1,,2,3,[object Object]".
 */
private fun SimpleJsonValue.a2uiJsString(): String {
    return when (this) {
        is SimpleJsonValue.StringValue -> value
        is SimpleJsonValue.NumberValue -> value
        is SimpleJsonValue.BooleanValue -> value.toString()
        SimpleJsonValue.NullValue -> "null"
        is SimpleJsonValue.ObjectValue -> "[object Object]"
        is SimpleJsonValue.ArrayValue -> values.joinToString(",") { value ->
            value.a2uiJsArrayElementString()
        }
    }
}

/**
 * Inside arrays a null becomes empty text, and nested arrays are flattened with the same rule.
 */
private fun SimpleJsonValue.a2uiJsArrayElementString(): String {
    return when (this) {
        SimpleJsonValue.NullValue -> ""
        is SimpleJsonValue.ArrayValue -> values.joinToString(",") { value ->
            value.a2uiJsArrayElementString()
        }
        else -> a2uiJsString()
    }
}

/**
 * Strings are returned without quotes, null becomes empty text, and objects and arrays become
 * compact JSON.
 */
private fun SimpleJsonValue.actionContextString(): String {
    return when (this) {
        is SimpleJsonValue.StringValue -> value
        is SimpleJsonValue.NumberValue -> value
        is SimpleJsonValue.BooleanValue -> value.toString()
        SimpleJsonValue.NullValue -> ""
        is SimpleJsonValue.ArrayValue, is SimpleJsonValue.ObjectValue -> toCompactJsonString()
    }
}

/**
 * Formats UTC time with millisecond precision. For example, 90_061_001 gives epochSecond 90_061,
 * epochDay 1 and secondOfDay 3_661, which is 01:01:01 with millis 1, so the result is
 * "1970-01-02T01:01:01.001Z".
 */
internal fun chatA2uiIsoTimestamp(epochMillis: Long): String {
    val epochSecond = epochMillis.div(1_000L)
    val epochDay = epochSecond.div(86_400L)
    val secondOfDay = epochSecond.rem(86_400L).toInt()
    val date = chatA2uiDateFromEpochDay(epochDay)
    val hour = secondOfDay / 3_600
    val minute = secondOfDay % 3_600 / 60
    val second = secondOfDay % 60
    val millis = epochMillis.rem(1_000L).toInt()
    return buildString {
        append(date.first.toString().padStart(4, '0'))
        append('-')
        append(date.second.toString().padStart(2, '0'))
        append('-')
        append(date.third.toString().padStart(2, '0'))
        append('T')
        append(hour.toString().padStart(2, '0'))
        append(':')
        append(minute.toString().padStart(2, '0'))
        append(':')
        append(second.toString().padStart(2, '0'))
        append('.')
        append(millis.toString().padStart(3, '0'))
        append('Z')
    }
}

// Converts days since 1970-01-01 to a Gregorian (year, month, day) triple.
private fun chatA2uiDateFromEpochDay(epochDay: Long): Triple<Int, Int, Int> {
    // The day count is shifted so that years start on March 1 and grouped into 400-year eras of
    // 146_097 days. For epochDay 0: z = 719_468, era = 4, dayOfEra = 135_080, yearOfEra = 369,
    // year = 1969, dayOfYear = 306, mp = 10, day = 1, month = 1. Because the month is January, the
    // year is raised to 1970, giving 1970-01-01.
    val z = epochDay + 719_468L
    val era = z.div(146_097L)
    val dayOfEra = z - era * 146_097L
    val yearOfEra = (dayOfEra - dayOfEra.div(1_460L) + dayOfEra.div(36_524L) - dayOfEra.div(146_096L))
        .div(365L)
    val year = yearOfEra + era * 400L
    val dayOfYear = dayOfEra - (365L * yearOfEra + yearOfEra.div(4L) - yearOfEra.div(100L))
    val mp = (5L * dayOfYear + 2L).div(153L)
    val day = dayOfYear - (153L * mp + 2L).div(5L) + 1L
    // mp counts months from March, so values 0 to 9 map to March through December and values 10 to
    // 11 map to January and February of the next year.
    val month = mp + if (mp < 10L) 3L else -9L
    return Triple(
        (year + if (month <= 2L) 1L else 0L).toInt(),
        month.toInt(),
        day.toInt(),
    )
}

/**
 * Returns the args object only when functionCall uses only allowed top-level keys, the trimmed
 * call name equals name, any returnType is "void", and every argument key is in allowedArgs. For
 * example, an openUrl call with args {"url":..., "x":1} is rejected because of "x".
 */
private fun a2uiFunctionArgs(
    component: SimpleJsonValue.ObjectValue,
    name: String,
    allowedArgs: Set<String>,
    allowLegacyNameField: Boolean = false,
): SimpleJsonValue.ObjectValue? {
    val functionCall = a2uiFunctionCall(component) ?: return null
    val allowedTopLevelKeys = if (allowLegacyNameField) {
        functionCallTopLevelKeys + "name"
    } else {
        functionCallTopLevelKeys
    }
    if (!functionCall.values.keys.all { key -> key in allowedTopLevelKeys }) return null
    // The legacy "name" key is read only when "call" is missing or not a string, and only when
    // allowLegacyNameField is set.
    val callName = functionCall.stringValue("call")
        ?: if (allowLegacyNameField) functionCall.stringValue("name") else null
    if (callName?.trim() != name) return null
    // A present returnType that is not a string, or that is not "void" after trimming, rejects the
    // call.
    if (functionCall.values["returnType"] != null && functionCall.stringValue("returnType")?.trim() != "void") return null
    val args = functionCall.objectValue("args")
    // Args may be omitted only for calls that allow no arguments. Calls with any allowed
    // arguments, even optional ones like openFile's, need an args object. An args key whose value
    // is not an object always rejects the call.
    if (args == null && (functionCall.values.containsKey("args") || allowedArgs.isNotEmpty())) return null
    val resolvedArgs = args ?: SimpleJsonValue.ObjectValue(emptyMap())
    if (!resolvedArgs.values.keys.all { key -> key in allowedArgs }) return null
    return resolvedArgs
}

private fun a2uiFunctionCall(component: SimpleJsonValue.ObjectValue): SimpleJsonValue.ObjectValue? {
    val action = component.objectValue("action") ?: return null
    // Set equality is used, so an action with both functionCall and event, or any extra key, is
    // neither a function call nor an event.
    if (action.values.keys != actionFunctionCallKeys) return null
    return action.objectValue("functionCall")
}

/**
 * Validates the event structure. It allows only the four known keys, needs a valid name candidate,
 * and requires context to be an object, wantResponse a boolean and responsePath a string whenever
 * they are present.
 */
private fun a2uiEvent(component: SimpleJsonValue.ObjectValue): SimpleJsonValue.ObjectValue? {
    val action = component.objectValue("action") ?: return null
    if (action.values.keys != actionEventKeys) return null
    val event = action.objectValue("event") ?: return null
    if (!event.values.keys.all { key -> key in eventTopLevelKeys }) return null
    if (event.values["name"]?.isA2uiEventNameCandidate() != true) return null
    val context = event.values["context"]
    if (context != null && context !is SimpleJsonValue.ObjectValue) return null
    val wantResponse = event.values["wantResponse"]
    if (wantResponse != null && wantResponse !is SimpleJsonValue.BooleanValue) return null
    val responsePath = event.values["responsePath"]
    if (responsePath != null && responsePath !is SimpleJsonValue.StringValue) return null
    return event
}

/**
 * A name is a non-blank string, an object whose only key is a non-blank path, or a call object
 * with a non-blank call name and a returnType that is absent or "string". For example,
 * {"path":"/n","x":1} is rejected.
 */
private fun SimpleJsonValue.isA2uiEventNameCandidate(): Boolean {
    return when (this) {
        is SimpleJsonValue.StringValue -> value.isNotBlank()
        is SimpleJsonValue.ObjectValue -> {
            val pathOnlyDynamicValue = values.keys == setOf("path") &&
                a2uiStrictStringValue("path")?.isNotBlank() == true
            val functionCall = values.keys.all { key -> key in functionCallTopLevelKeys } &&
                a2uiStrictStringValue("call")?.isNotBlank() == true &&
                (
                    values["returnType"] == null ||
                        a2uiStrictStringValue("returnType")?.trim() == "string"
                    )
            pathOnlyDynamicValue || functionCall
        }
        else -> false
    }
}

private fun SimpleJsonValue.ObjectValue.a2uiInputQueryBooleanOrDefault(
    name: String,
    defaultValue: Boolean,
    dataModel: SimpleJsonValue?,
): Boolean? {
    // A missing key, or a path that finds no value or has no dataModel, gives defaultValue. A
    // non-string path, a non-string call, a resolved value that is not a boolean, or any other raw
    // type gives null, and the caller then rejects the action.
    val raw = values[name] ?: return defaultValue
    return when (raw) {
        is SimpleJsonValue.BooleanValue -> raw.value
        is SimpleJsonValue.ObjectValue -> {
            val resolved = when {
                raw.values.containsKey("path") -> {
                    val path = raw.stringValue("path") ?: return null
                    dataModel?.let { model -> model.a2uiValueAtPath(path) } ?: return defaultValue
                }
                raw.values.containsKey("call") -> {
                    if (raw.stringValue("call") == null) return null
                    chatA2uiResolveDynamicValue(raw, dataModel)
                }
                else -> return null
            }
            (resolved as? SimpleJsonValue.BooleanValue)?.value
        }
        else -> null
    }
}

private fun SimpleJsonValue.ObjectValue.a2uiInputQueryContent(
    dataModel: SimpleJsonValue?,
): String? {
    // Mirrors the boolean reader, but the default is empty text. A literal string is used as it
    // is, numbers and booleans are rejected, and a resolved value must be a string.
    val raw = values["content"] ?: return ""
    val resolved = when (raw) {
        is SimpleJsonValue.StringValue -> raw
        is SimpleJsonValue.ObjectValue -> when {
            raw.values.containsKey("path") -> {
                val path = raw.stringValue("path") ?: return null
                dataModel?.let { model -> model.a2uiValueAtPath(path) } ?: return ""
            }
            raw.values.containsKey("call") -> {
                if (raw.stringValue("call") == null) return null
                chatA2uiResolveDynamicValue(raw, dataModel)
            }
            else -> return null
        }
        else -> return null
    }
    return (resolved as? SimpleJsonValue.StringValue)?.value
}

/**
 * Project types accepted by both project actions, compared after trimming and with exact letter
 * case.
 */
private val supportedProjectTypes = setOf("video", "common", "code")
/**
 * The call name for the plugin panel is kept as a constant because that parser passes it as a
 * named argument.
 */
private val openPluginPanelFunctionName = "openPluginPanel"
private val copyFunctionArgs = setOf("text")
private val inputQueryFunctionArgs = setOf("isClearInput", "isClearAttachment", "content")
private val sendCozeMessageFunctionArgs = setOf("message")
private val gotoProjectFunctionArgs = setOf("type", "id")
private val createAndGotoProjectFunctionArgs = setOf("type", "projectName", "messageId", "chatId")
private val scheduleFunctionArgs = setOf("id")
private val openUrlFunctionArgs = setOf("url")
private val openFileFunctionArgs = setOf("fileUri", "fileName", "fileUrl")
private val openPluginPanelFunctionArgs = setOf("pluginId", "panelId", "payload")
private val openAddDeviceDialogFunctionArgs = setOf("type")
private val meetingSummaryFunctionArgs = setOf("meetingId")
private val openUpgradeDialogFunctionArgs = setOf("benefitType", "targetLevel", "contentScene", "tracking")
private val upgradeDialogTrackingArgs = setOf("entrance", "position", "targetType", "targetName")
/**
 * An empty allow-list means the call accepts only a missing args key or an empty args object.
 */
private val noFunctionArgs = emptySet<String>()
/**
 * Keys allowed inside functionCall. Event names that are function calls are checked against the
 * same set.
 */
private val functionCallTopLevelKeys = setOf("call", "args", "returnType")
private val actionEventKeys = setOf("event")
/**
 * These two sets are compared with ==, so the action object must have exactly one of these keys
 * and nothing else.
 */
private val actionFunctionCallKeys = setOf("functionCall")
/**
 * The four keys allowed inside an event object. Extra keys make a2uiEvent return null.
 */
private val eventTopLevelKeys = setOf("name", "context", "wantResponse", "responsePath")
