/*
 * Turns a card function call into a typed action and hands it to the matching handler, reporting
 * Handled, InvalidArguments or Unsupported. Each branch first runs a2uiReturnedArgs, which takes
 * the arguments from rawArgs JSON or from the string map and rejects any key outside that
 * function's allowed set. A per-function converter then checks types and blanks and builds the
 * action. A null at any step returns InvalidArguments before the handler is called, so a handler
 * only ever receives validated values. Most text fields are converted leniently by
 * a2uiReturnedSchemaString, while the boolean and integer helpers demand exact JSON types.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatA2uiCardFunctionCall
import com.elroren.inputarea.hasVisibleInputText

/**
 * The Nothing return type lets a call stand wherever any result type is expected; it always
 * throws, with the function name in the message.
 */
internal fun chatA2uiMissingFunctionHandler(name: String): Nothing =
    throw IllegalStateException("A2ui function handler is not wired: $name")

/**
 * Gives true only for Handled; InvalidArguments and Unsupported both give false, so callers of
 * this form cannot tell them apart.
 */
fun dispatchChatA2uiFunctionCall(
    functionCall: ChatA2uiCardFunctionCall,
    handlers: ChatA2uiFunctionHandlers,
): Boolean =
    dispatchChatA2uiFunctionCallResult(
        functionCall = functionCall,
        handlers = handlers,
    ) == ChatA2uiFunctionDispatchResult.Handled

fun dispatchChatA2uiFunctionCallResult(
    functionCall: ChatA2uiCardFunctionCall,
    handlers: ChatA2uiFunctionHandlers,
): ChatA2uiFunctionDispatchResult {
    // Binds functionCall once, so each branch passes only its own allowed key set.
    fun returnedArgs(allowedArgs: Set<String>): SimpleJsonValue.ObjectValue? =
        a2uiReturnedArgs(functionCall, allowedArgs)

    // The name is trimmed, so " copy " matches "copy", but matching stays case-sensitive; an
    // unknown name returns Unsupported without reading any arguments.
    return when (functionCall.name.trim()) {
        "inputQuery" -> {
            // The elvis return leaves the whole dispatch with InvalidArguments when parsing, the
            // key check or the converter yields null, so the handler never runs.
            val action = returnedArgs(inputQueryFunctionArgs)?.let(::toReturnedInputQueryAction)
                ?: return ChatA2uiFunctionDispatchResult.InvalidArguments
            handlers.onInputQuery(action)
            ChatA2uiFunctionDispatchResult.Handled
        }
        "gotoProject" -> {
            val action = returnedArgs(gotoProjectFunctionArgs)?.let(::toReturnedGotoProjectAction)
                ?: return ChatA2uiFunctionDispatchResult.InvalidArguments
            handlers.onGotoProject(action)
            ChatA2uiFunctionDispatchResult.Handled
        }
        "createAndGotoProject" -> {
            val action = returnedArgs(createAndGotoProjectFunctionArgs)?.let(::toReturnedCreateAndGotoProjectAction)
                ?: return ChatA2uiFunctionDispatchResult.InvalidArguments
            handlers.onCreateAndGotoProject(action)
            ChatA2uiFunctionDispatchResult.Handled
        }
        "openUrl" -> {
            val url = returnedArgs(openUrlFunctionArgs)?.let(::toReturnedOpenUrl)
                ?: return ChatA2uiFunctionDispatchResult.InvalidArguments
            handlers.onOpenUrl(url)
            ChatA2uiFunctionDispatchResult.Handled
        }
        "copy" -> {
            // Uses the lenient conversion, so a number 42 is copied as "42" and an empty string is
            // accepted, unlike sendCozeMessage.
            val text = returnedArgs(copyFunctionArgs)?.let { args -> toReturnedPrimitiveText(args, "text") }
                ?: return ChatA2uiFunctionDispatchResult.InvalidArguments
            handlers.onCopyText(text)
            ChatA2uiFunctionDispatchResult.Handled
        }
        "openFile" -> {
            // toReturnedOpenFileAction never returns null, so validity rests on this takeIf: a
            // call with only fileName, or with blank fileUri and fileUrl, is rejected.
            val action = returnedArgs(openFileFunctionArgs)?.let(::toReturnedOpenFileAction)
                ?.takeIf { action -> action.hasOpenFileAddress }
                ?: return ChatA2uiFunctionDispatchResult.InvalidArguments
            handlers.onOpenFile(action)
            ChatA2uiFunctionDispatchResult.Handled
        }
        "openPluginPanel" -> {
            val action = returnedArgs(openPluginPanelFunctionArgs)?.let(::toReturnedOpenPluginPanelAction)
                ?: return ChatA2uiFunctionDispatchResult.InvalidArguments
            handlers.onOpenPluginPanel(action)
            ChatA2uiFunctionDispatchResult.Handled
        }
        "openMeetingSummaryPanel" -> {
            val action = returnedArgs(meetingSummaryFunctionArgs)?.let(::toReturnedOpenMeetingSummaryPanelAction)
                ?: return ChatA2uiFunctionDispatchResult.InvalidArguments
            handlers.onOpenMeetingSummaryPanel(action)
            ChatA2uiFunctionDispatchResult.Handled
        }
        "openCalenderDetailPanel" -> {
            // The schedule id is trimmed and must be non-blank.
            val scheduleId = returnedArgs(scheduleFunctionArgs)?.let(::toReturnedScheduleId)
                ?: return ChatA2uiFunctionDispatchResult.InvalidArguments
            handlers.onOpenScheduleDetail(scheduleId)
            ChatA2uiFunctionDispatchResult.Handled
        }
        "openAddDeviceDialog" -> {
            val action = returnedArgs(openAddDeviceDialogFunctionArgs)?.let(::toReturnedOpenAddDeviceDialogAction)
                ?: return ChatA2uiFunctionDispatchResult.InvalidArguments
            handlers.onOpenAddDeviceDialog(action)
            ChatA2uiFunctionDispatchResult.Handled
        }
        "openUpgradeDialog" -> {
            val action = returnedArgs(openUpgradeDialogFunctionArgs)?.let(::toReturnedOpenUpgradeDialogAction)
                ?: return ChatA2uiFunctionDispatchResult.InvalidArguments
            handlers.onOpenUpgradeDialog(action)
            ChatA2uiFunctionDispatchResult.Handled
        }
        "openProjectBriefPanel" -> {
            // Functions without arguments still validate them: any key fails the empty allowlist
            // and gives InvalidArguments; the parsed object itself is discarded.
            returnedArgs(noFunctionArgs) ?: return ChatA2uiFunctionDispatchResult.InvalidArguments
            handlers.onOpenProjectBriefPanel(ChatA2uiOpenProjectBriefPanelAction)
            ChatA2uiFunctionDispatchResult.Handled
        }
        "sendCozeMessage" -> {
            // The message must also pass hasVisibleInputText, or the call is invalid.
            val message = returnedArgs(sendCozeMessageFunctionArgs)?.let { args -> toReturnedVisibleMessageText(args, "message") }
                ?: return ChatA2uiFunctionDispatchResult.InvalidArguments
            handlers.onSendCozeMessage(message)
            ChatA2uiFunctionDispatchResult.Handled
        }
        "openPointsModal" -> {
            returnedArgs(noFunctionArgs) ?: return ChatA2uiFunctionDispatchResult.InvalidArguments
            handlers.onOpenPointsModal(ChatA2uiOpenPointsModalAction)
            ChatA2uiFunctionDispatchResult.Handled
        }
        "upgradeClient" -> {
            returnedArgs(noFunctionArgs) ?: return ChatA2uiFunctionDispatchResult.InvalidArguments
            handlers.onUpgradeClient()
            ChatA2uiFunctionDispatchResult.Handled
        }
        else -> ChatA2uiFunctionDispatchResult.Unsupported
    }
}

// Non-empty raw args win over the string map; blank raw args count as an empty object.
private fun a2uiReturnedArgs(
    functionCall: ChatA2uiCardFunctionCall,
    allowedArgs: Set<String>,
): SimpleJsonValue.ObjectValue? {
    // When rawArgs is used, the string map is ignored entirely, even if it has entries.
    val rawArgs = functionCall.rawArgs
    // For example, rawArgs "[1]" parses to a non-object, and the inner return makes the whole
    // function return null; rawArgs "  " becomes an empty object.
    val arguments = if (!rawArgs.isNullOrEmpty()) {
        rawArgs.takeUnless(String::isBlank)
            ?.let { parseChatSimpleJsonOrNull(it) as? SimpleJsonValue.ObjectValue ?: return null }
            ?: SimpleJsonValue.ObjectValue(emptyMap())
    } else {
        // Values from the string map are always StringValue, so {"isClearInput":"true"} there
        // fails the strict boolean check and yields InvalidArguments.
        SimpleJsonValue.ObjectValue(functionCall.args.mapValues { (_, value) -> SimpleJsonValue.StringValue(value) })
    }
    // Only extra keys are rejected here; missing keys pass, so an empty object passes for every
    // allowed set and each converter must enforce required fields.
    return arguments.takeIf { it.values.keys.all(allowedArgs::contains) }
}

/**
 * An absent key gives the default, and a BooleanValue gives its value; any other type, including a
 * JSON null, gives null, which callers treat as invalid.
 */
private fun SimpleJsonValue.ObjectValue.strictReturnedBooleanOrDefault(
    name: String,
    defaultValue: Boolean,
): Boolean? = when (val value = values[name]) {
    null -> defaultValue
    is SimpleJsonValue.BooleanValue -> value.value
    else -> null
}

/**
 * Same rule for strings: absent gives the default, a StringValue is returned untrimmed, and
 * anything else gives null.
 */
private fun SimpleJsonValue.ObjectValue.strictReturnedStringOrDefault(
    name: String,
    defaultValue: String,

    ): String? = when (val value = values[name]) {
    null -> defaultValue
    is SimpleJsonValue.StringValue -> value.value
    else -> null
}

/**
 * The url is stringified first, then passed to chatA2uiHttpUrl; a null from either step makes
 * openUrl invalid.
 */
private fun toReturnedOpenUrl(arguments: SimpleJsonValue.ObjectValue): String? =
    arguments.values["url"]?.let(::a2uiReturnedSchemaString)?.let(::chatA2uiHttpUrl)

/**
 * Only an exact StringValue "mobile" or "computer" is accepted, untrimmed and case-sensitive, so "
 * mobile" or a number gives null.
 */
private fun toReturnedOpenAddDeviceDialogAction(arguments: SimpleJsonValue.ObjectValue): ChatA2uiOpenAddDeviceDialogAction? =
    when ((arguments.values["type"] as? SimpleJsonValue.StringValue)?.value) {
        "mobile" -> ChatA2uiOpenAddDeviceDialogAction(ChatA2uiDeviceType.Mobile)
        "computer" -> ChatA2uiOpenAddDeviceDialogAction(ChatA2uiDeviceType.Computer)
        else -> null
    }

private fun toReturnedPrimitiveText(arguments: SimpleJsonValue.ObjectValue, name: String): String? =
    arguments.values[name]?.let(::a2uiReturnedSchemaString)

private fun toReturnedVisibleMessageText(arguments: SimpleJsonValue.ObjectValue, name: String): String? =
    arguments.values[name]?.let(::a2uiReturnedSchemaString)?.takeIf(::hasVisibleInputText)

private fun toReturnedInputQueryAction(arguments: SimpleJsonValue.ObjectValue): ChatA2uiInputQueryAction? {
    // Each flag defaults to false and content to "" when absent, but a present value of the wrong
    // type rejects the whole action.
    val isClearInput = arguments.strictReturnedBooleanOrDefault("isClearInput", false) ?: return null
    val isClearAttachment = arguments.strictReturnedBooleanOrDefault("isClearAttachment", false) ?: return null
    val content = arguments.strictReturnedStringOrDefault("content", "") ?: return null
    return ChatA2uiInputQueryAction(isClearInput, isClearAttachment, content)
}

/**
 * The tracking value must be an object holding only the four allowed keys, and every value present
 * must be a string.
 */
private fun toReturnedUpgradeDialogTracking(json: SimpleJsonValue): ChatA2uiUpgradeDialogTracking? {
    val arguments = json as? SimpleJsonValue.ObjectValue ?: return null
    if (arguments.values.keys.any { it !in upgradeDialogTrackingArgs }) return null
    // The return inside mapValues leaves toReturnedUpgradeDialogTracking with null at the first
    // non-string value; keys that are absent become null fields.
    val values = arguments.values.mapValues { (_, value) -> (value as? SimpleJsonValue.StringValue)?.value ?: return null }
    return ChatA2uiUpgradeDialogTracking(
        values["entrance"],
        values["position"],
        values["targetType"],
        values["targetName"],
    )
}

private fun toReturnedOpenUpgradeDialogAction(arguments: SimpleJsonValue.ObjectValue): ChatA2uiOpenUpgradeDialogAction? {
    // contentScene is optional, but when present it must be a string that is non-blank after
    // trimming, or the whole action is rejected.
    val contentScene = arguments.values["contentScene"]?.let { contentScene ->
        (contentScene as? SimpleJsonValue.StringValue)?.value?.trim()?.takeIf(String::isNotBlank)
            ?: return null
    }
    val tracking = arguments.values["tracking"]?.let { tracking ->
        toReturnedUpgradeDialogTracking(tracking) ?: return null
    }
    // targetLevel is optional, but a present key, even with a JSON null, must hold a non-negative
    // integer.
    val targetLevel = if (arguments.values.containsKey("targetLevel")) {
        arguments.nonNegativeReturnedInteger("targetLevel") ?: return null
    } else {
        null
    }
    // benefitType is the only required field of this action.
    val benefitType = arguments.nonNegativeReturnedInteger("benefitType") ?: return null

    return ChatA2uiOpenUpgradeDialogAction(
        benefitType = benefitType,
        targetLevel = targetLevel,
        contentScene = contentScene,
        tracking = tracking,
    )
}

/**
 * Each missing field becomes "" after trimming; hasOpenFileAddress decides whether the result is
 * usable.
 */
private fun toReturnedOpenFileAction(arguments: SimpleJsonValue.ObjectValue): ChatA2uiOpenFileAction =
    ChatA2uiOpenFileAction(
        fileUri = arguments.values["fileUri"]?.let(::a2uiReturnedSchemaString).orEmpty().trim(),
        fileName = arguments.values["fileName"]?.let(::a2uiReturnedSchemaString).orEmpty().trim(),
        fileUrl = arguments.values["fileUrl"]?.let(::a2uiReturnedSchemaString).orEmpty().trim(),
    )

private val ChatA2uiOpenFileAction.hasOpenFileAddress: Boolean
    get() = fileUri.isNotBlank() || fileUrl.isNotBlank()

/**
 * pluginId and panelId are trimmed and must be non-blank, while payload is passed on as raw JSON
 * of any type, or null when absent.
 */
private fun toReturnedOpenPluginPanelAction(arguments: SimpleJsonValue.ObjectValue): ChatA2uiOpenPluginPanelAction? {
    return ChatA2uiOpenPluginPanelAction(
        pluginId = arguments.values["pluginId"]?.let(::a2uiReturnedSchemaString)?.trim()?.takeIf(String::isNotBlank) ?: return null,
        panelId = arguments.values["panelId"]?.let(::a2uiReturnedSchemaString)?.trim()?.takeIf(String::isNotBlank) ?: return null,
        payload = arguments.values["payload"],
    )
}

private fun toReturnedOpenMeetingSummaryPanelAction(arguments: SimpleJsonValue.ObjectValue): ChatA2uiOpenMeetingSummaryPanelAction? {
    return ChatA2uiOpenMeetingSummaryPanelAction(
        meetingId = arguments.values["meetingId"]?.let(::a2uiReturnedSchemaString)?.trim()?.takeIf(String::isNotBlank) ?: return null,
    )
}

/**
 * type must match one of returnedProjectTypes exactly after trimming, so "Video" is rejected; id
 * must be non-blank.
 */
private fun toReturnedGotoProjectAction(arguments: SimpleJsonValue.ObjectValue): ChatA2uiGotoProjectAction? {
    return ChatA2uiGotoProjectAction(
        type = arguments.values["type"]?.let(::a2uiReturnedSchemaString)?.trim()?.takeIf { it in returnedProjectTypes } ?: return null,
        id = arguments.values["id"]?.let(::a2uiReturnedSchemaString)?.trim()?.takeIf(String::isNotBlank) ?: return null,
    )
}

/**
 * projectName is only stringified, neither trimmed nor checked for blank, unlike the other three
 * fields, which are all required.
 */
private fun toReturnedCreateAndGotoProjectAction(arguments: SimpleJsonValue.ObjectValue): ChatA2uiCreateAndGotoProjectAction? {
    return ChatA2uiCreateAndGotoProjectAction(
        type = arguments.values["type"]?.let(::a2uiReturnedSchemaString)?.trim()?.takeIf { it in returnedProjectTypes } ?: return null,
        projectName = arguments.values["projectName"]?.let(::a2uiReturnedSchemaString) ?: return null,
        messageId = arguments.values["messageId"]?.let(::a2uiReturnedSchemaString)?.trim()?.takeIf(String::isNotBlank) ?: return null,
        chatId = arguments.values["chatId"]?.let(::a2uiReturnedSchemaString)?.trim()?.takeIf(String::isNotBlank) ?: return null,
    )
}

private fun toReturnedScheduleId(arguments: SimpleJsonValue.ObjectValue): String? =
    arguments.values["id"]?.let(::a2uiReturnedSchemaString)?.trim()?.takeIf(String::isNotBlank)

/**
 * NumberValue text is kept as given, so 1.50 stays "1.50"; arrays flatten with commas, so
 * [1,null,[2,3]] becomes "1,,2,3", and any object becomes "[object Object]".
 */
private fun a2uiReturnedSchemaString(json: SimpleJsonValue): String =
    when (json) {
        is SimpleJsonValue.StringValue -> json.value
        is SimpleJsonValue.NumberValue -> json.value
        is SimpleJsonValue.BooleanValue -> json.value.toString()
        // A top-level JSON null becomes the text "null", so {"text":null} copies "null".
        SimpleJsonValue.NullValue -> "null"
        is SimpleJsonValue.ArrayValue ->
            json.values.joinToString(",") { element -> a2uiReturnedSchemaArrayElementString(element) }
        is SimpleJsonValue.ObjectValue -> "[object Object]"
    }

private fun a2uiReturnedSchemaArrayElementString(json: SimpleJsonValue): String =
    when (json) {
        // Inside an array a null becomes "" rather than "null", and nested arrays are joined
        // recursively.
        SimpleJsonValue.NullValue -> ""
        is SimpleJsonValue.ArrayValue ->
            json.values.joinToString(",") { element -> a2uiReturnedSchemaArrayElementString(element) }
        else -> a2uiReturnedSchemaString(json)
    }

/**
 * Only a NumberValue whose text parses as an Int is accepted: "3" gives 3, while "3.0", "-1", a
 * value beyond Int range or the string "3" all give null.
 */
private fun SimpleJsonValue.ObjectValue.nonNegativeReturnedInteger(name: String): Int? =
    (values[name] as? SimpleJsonValue.NumberValue)?.value?.toIntOrNull()?.takeIf { it >= 0 }

/**
 * Accepted project types for both project functions.
 */
private val returnedProjectTypes = setOf("video", "common", "code")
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
/**
 * Top-level keys only; the nested tracking object is checked separately against
 * upgradeDialogTrackingArgs.
 */
private val openUpgradeDialogFunctionArgs = setOf("benefitType", "targetLevel", "contentScene", "tracking")
private val upgradeDialogTrackingArgs = setOf("entrance", "position", "targetType", "targetName")
/**
 * Only an empty object or blank rawArgs passes this set.
 */
private val noFunctionArgs = emptySet<String>()
