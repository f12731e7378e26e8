/*
 * Turns A2UI protocol text into one render model for the chat UI. The text is first parsed as a
 * single JSON document: an array of messages, an object with a "messages" array, or one message.
 * If that parse fails, it falls back to a line protocol. Messages are replayed in order against a
 * map of surface states: createSurface registers a surface and makes it active, updateComponents
 * and updateDataModel change an existing surface, and deleteSurface removes one. The result
 * describes the active surface only if it holds a "root" component; otherwise, or on any uncaught
 * failure, it is null.
 */
package com.elroren.feature.chat.a2ui.protocol

import com.elroren.feature.chat.ChatA2uiRenderModel
import com.elroren.feature.chat.ChatA2uiSurfaceTheme
import com.elroren.feature.chat.SimpleJsonParser
import com.elroren.feature.chat.SimpleJsonValue
import com.elroren.feature.chat.a2ui.runtime.chatA2uiApplyDataModelUpdate
import com.elroren.feature.chat.a2uiStrictStringValue
import com.elroren.feature.chat.arrayValue
import com.elroren.feature.chat.normalizeChatA2uiScheduleCardComponents
import com.elroren.feature.chat.objectValue
import com.elroren.feature.chat.stringValue

fun parseChatA2uiRenderModel(code: String): ChatA2uiRenderModel? = runCatching {
    val messages = parseA2uiProtocolMessages(code)
    val surfaces = mutableMapOf<String, ChatA2uiSurfaceState>()
    var activeSurfaceId: String? = null
    // Counts createSurface messages, so re-creating the same surfaceId gives a new generation,
    // e.g. the second createSurface gets 2.
    var surfaceGeneration = 0
    for (rawMessage in messages) {
        // Non-object entries are skipped silently, whereas a malformed object stops processing.
        val message = rawMessage as? SimpleJsonValue.ObjectValue ?: continue
        val applied = runCatching {
            // A message carrying, for example, both createSurface and updateComponents fails here,
            // so nothing after it is applied.
            requireSingleA2uiUpdateType(message)
            message.objectValue("createSurface")?.let { createSurface ->
                val surfaceId = createSurface.requiredSurfaceId()
                val catalogId = createSurface.stringValue("catalogId") ?: error("A2UI createSurface.catalogId is required")
                // Any other catalog raises, which ends processing at this message.
                require(catalogId == "https://www.coze.cn/specification/v0_9/coze_catalog.json") {
                    "Unsupported A2UI catalog: $catalogId"
                }
                surfaceGeneration += 1
                // Re-creating an existing surfaceId replaces its state and drops its earlier
                // components and data model.
                surfaces[surfaceId] = ChatA2uiSurfaceState(
                    catalogId = catalogId,
                    theme = createSurface.objectValue("theme")?.toSurfaceTheme(),
                    sendDataModel = createSurface.sendDataModelEnabled(),
                    generation = surfaceGeneration
                )
                activeSurfaceId = surfaceId
            }
            message.objectValue("updateComponents")?.let { updateComponents ->
                val surfaceId = updateComponents.optionalSurfaceId() ?: return@let
                val state = surfaces[surfaceId] ?: error("A2UI surface not found: $surfaceId")
                updateComponents.arrayValue("components")
                    ?.forEach { componentValue ->
                        val component = componentValue as? SimpleJsonValue.ObjectValue ?: error("A2UI component must be an object")
                        val componentId = component.a2uiStrictStringValue("id")
                            ?: error("A2UI component.id is required")
                        // Components are keyed by id, so a later entry with the same id replaces
                        // the earlier one. If the new entry omits its type, it keeps the earlier
                        // one.
                        state.components[componentId] = component.withPreviousComponentType(state.components[componentId])
                    }
                    ?: error("A2UI updateComponents.components is required")
            }
            message.objectValue("updateDataModel")?.let { updateDataModel ->
                val surfaceId = updateDataModel.optionalSurfaceId() ?: return@let
                val state = surfaces[surfaceId] ?: error("A2UI surface not found: $surfaceId")
                // containsKey tells an absent "value" apart from an explicit JSON null.
                state.dataModel = chatA2uiApplyDataModelUpdate(
                    state.dataModel,
                    updateDataModel.stringValue("path"),
                    updateDataModel.values.containsKey("value"),
                    updateDataModel.values["value"]
                )
            }
            message.objectValue("deleteSurface")?.let { deleteSurface ->
                val surfaceId = deleteSurface.optionalSurfaceId() ?: return@let
                // Deleting the active surface leaves no active surface, so the result is null
                // unless a later createSurface follows.
                surfaces.remove(surfaceId)
                if (activeSurfaceId == surfaceId) {
                    activeSurfaceId = null
                }
            }
        }
        // A malformed message ends processing; what was built so far is still rendered
        if (applied.isFailure) break
    }
    // Only the active surface is rendered, even if other surfaces remain in the map.
    val surfaceId = activeSurfaceId ?: return@runCatching null
    val surface = surfaces[surfaceId] ?: return@runCatching null
    // Without a component whose id is "root", nothing is rendered.
    if (!surface.components.containsKey(ChatA2uiRootComponentId)) return@runCatching null
    ChatA2uiRenderModel(
        surfaceId = surfaceId,
        rootId = ChatA2uiRootComponentId,
        components = normalizeChatA2uiScheduleCardComponents(surface.components),
        dataModel = surface.dataModel,
        catalogId = surface.catalogId,
        theme = surface.theme,
        sendDataModel = surface.sendDataModel,
        surfaceGeneration = surface.generation
    )
}.getOrNull()

private const val ChatA2uiRootComponentId = "root"

private fun requireSingleA2uiUpdateType(message: SimpleJsonValue.ObjectValue) {
    // Counts how many of the four update keys are present in this message.
    val updateTypeCount = A2uiUpdateTypeKeys.count(message.values::containsKey)
    require(updateTypeCount <= 1) { "A2UI message contains multiple update types" }
}

private fun SimpleJsonValue.ObjectValue.requiredSurfaceId(): String =
    a2uiSurfaceIdValue() ?: error("A2UI surfaceId is required")

/**
 * Accepts strings, numbers and booleans. For example, 7 gives "7", 0 gives null, true gives "true"
 * and false gives null. Strings are trimmed, and blank ones give null.
 */
private fun SimpleJsonValue.ObjectValue.optionalSurfaceId(): String? =
    when (val value = values["surfaceId"]) {
        is SimpleJsonValue.StringValue -> value.value.trim().takeIf { it.isNotBlank() }
        is SimpleJsonValue.NumberValue -> value.value.takeIf { it.isNotBlank() && it.toDoubleOrNull() != 0.0 }
        is SimpleJsonValue.BooleanValue -> value.value.toString().takeIf { value.value }
        else -> null
    }

/**
 * Goes through stringValue, so it is stricter than optionalSurfaceId. The value is trimmed, and a
 * blank one becomes null.
 */
private fun SimpleJsonValue.ObjectValue.a2uiSurfaceIdValue(): String? =
    stringValue("surfaceId")?.trim()?.takeIf { it.isNotBlank() }

/**
 * Reads the flag by truthiness. For example, the string "false" is non-empty and so counts as
 * true. A number whose text does not parse also counts as true, because null differs from 0.0.
 */
private fun SimpleJsonValue.ObjectValue.sendDataModelEnabled(): Boolean {
    val value = values["sendDataModel"]
    return when {
        value == null || value == SimpleJsonValue.NullValue -> false
        value is SimpleJsonValue.BooleanValue -> value.value
        value is SimpleJsonValue.NumberValue -> value.value.toDoubleOrNull() != 0.0
        value is SimpleJsonValue.StringValue -> value.value.isNotEmpty()
        value is SimpleJsonValue.ArrayValue || value is SimpleJsonValue.ObjectValue -> true
        else -> false
    }
}

/**
 * A document that parses to some other JSON value, such as a bare number, yields no messages.
 */
private fun parseA2uiProtocolMessages(code: String): List<SimpleJsonValue> =
    when (val parsed = SimpleJsonParser(code).parseOrNull()) {
        is SimpleJsonValue.ArrayValue -> parsed.values
        is SimpleJsonValue.ObjectValue -> parsed.arrayValue("messages") ?: listOf(parsed)
        null -> parseA2uiLineProtocolMessages(code)
        else -> emptyList()
    }

/**
 * In the line protocol, '#' lines carry full messages and '$' lines carry a single component. Each
 * '$' line is wrapped into an updateComponents message for the surface of the latest base message.
 */
private fun parseA2uiLineProtocolMessages(code: String): List<SimpleJsonValue> {
    val messages = mutableListOf<SimpleJsonValue>()
    val baseMessages = mutableListOf<SimpleJsonValue.ObjectValue>()

    code.lineSequence().forEach { rawLine ->
        if (rawLine.isEmpty()) return@forEach
        when (rawLine.first()) {
            '#' -> {
                // drop(2) removes the marker and one following character, e.g. "# {...}" leaves
                // "{...}".
                parseA2uiJsonObject(rawLine.drop(2))?.let { message ->
                    messages.add(message)
                    baseMessages.add(message)
                }
            }

            '$' -> {
                val rawMessage = rawLine.drop(2)
                val parsedMessage = parseA2uiJsonObject(rawMessage)
                // A '$' line that does not parse is repaired only when it looks like a Text
                // component; otherwise the line is ignored.
                val lineMessage = parsedMessage ?: fixedStreamingTextComponent(rawMessage) ?: return@forEach

                // '$' lines that arrive before any usable base message are dropped.
                val baseInfo = baseMessages.lastOrNull()?.toA2uiLineBaseInfo() ?: return@forEach

                val updateMessage = lineMessage.toA2uiComponentUpdateMessage(baseInfo)
                messages.add(updateMessage)

                // Repaired streaming fragments are not used as base for later lines
                if (parsedMessage != null) {
                    baseMessages.add(updateMessage)
                }
            }

            else -> Unit
        }
    }
    return messages
}

private fun parseA2uiJsonObject(json: String): SimpleJsonValue.ObjectValue? =
    SimpleJsonParser(json).parseObjectOrNull()

private fun fixedStreamingTextComponent(json: String): SimpleJsonValue.ObjectValue? {
    // Repair is tried only when the raw text contains "component":"Text".
    if (!StreamingTextComponentPattern.containsMatchIn(json)) return null
    return parseA2uiJsonObject(fixA2uiJsonString(json))
        ?.takeIf { it.stringValue("component") == "Text" }
}

// Closes an unterminated string and any brackets left open by a truncated stream
private fun fixA2uiJsonString(json: String): String {
    var fixed = json
    val stack = mutableListOf<Char>()
    var inString = false
    var escaped = false
    for (char in json) {
        when {
            // The character after a backslash inside a string is consumed, so an escaped quote
            // does not end the string.
            escaped -> escaped = false
            inString -> when (char) {
                '\\' -> escaped = true
                '"' -> inString = false
            }
            char == '"' -> inString = true
            char == '{' -> stack.add('}')
            char == '[' -> stack.add(']')
            // A closer that does not match the innermost open bracket is ignored rather than
            // popped.
            char == '}' -> if (stack.lastOrNull() == char) stack.removeAt(stack.lastIndex)
            char == ']' -> if (stack.lastOrNull() == char) stack.removeAt(stack.lastIndex)
        }
    }
    // Text that stopped inside a string gets a closing quote. For {"text":"Hel one quote is
    // appended; a dangling escape backslash is dropped first.
    if (inString) {
        if (escaped) fixed = fixed.dropLast(1)
        fixed += '"'
    }
    // Open brackets are closed innermost first. For example, {"a":[{"t":"Hi leaves the stack as },
    // ], }; with the quote and the reversed stack appended, it becomes {"a":[{"t":"Hi"}]}.
    return fixed + stack.asReversed().joinToString("")
}

private fun SimpleJsonValue.ObjectValue.toA2uiComponentUpdateMessage(
    baseInfo: A2uiLineBaseInfo
): SimpleJsonValue.ObjectValue =
    SimpleJsonValue.ObjectValue(
        buildMap {
            // The version is copied only when the base message carried one.
            baseInfo.version?.let { put("version", SimpleJsonValue.StringValue(it)) }
            put(
                "updateComponents",
                SimpleJsonValue.ObjectValue(
                    mapOf(
                        "surfaceId" to SimpleJsonValue.StringValue(baseInfo.surfaceId),
                        "components" to SimpleJsonValue.ArrayValue(listOf(this@toA2uiComponentUpdateMessage))
                    )
                )
            )
        }
    )

private fun SimpleJsonValue.ObjectValue.toA2uiLineBaseInfo(): A2uiLineBaseInfo? {
    // The first of these three update objects found is used, so deleteSurface messages never serve
    // as a base. A base without a string surfaceId yields null.
    val updateType = listOf("createSurface", "updateComponents", "updateDataModel").firstNotNullOfOrNull { key ->
        objectValue(key)
    } ?: return null
    return A2uiLineBaseInfo(
        version = stringValue("version"),
        surfaceId = updateType.a2uiSurfaceIdValue() ?: return null
    )
}

private fun SimpleJsonValue.ObjectValue.toSurfaceTheme(): ChatA2uiSurfaceTheme =
    ChatA2uiSurfaceTheme(
        primaryColor = stringValue("primaryColor")?.takeIf { it.matches(ThemeColorRegex) },
        iconUrl = stringValue("iconUrl")?.takeIf { it.isNotBlank() },
        agentDisplayName = stringValue("agentDisplayName")?.takeIf { it.isNotBlank() }
    )

private fun SimpleJsonValue.ObjectValue.withPreviousComponentType(
    previous: SimpleJsonValue.ObjectValue?
): SimpleJsonValue.ObjectValue {
    // A component that names its own type is kept as is. A component with no type takes the type
    // of the entry it replaces, if that entry had one.
    if (stringValue("component") != null) return this
    val previousComponent = previous?.stringValue("component") ?: return this
    return SimpleJsonValue.ObjectValue(values + ("component" to SimpleJsonValue.StringValue(previousComponent)))
}

private val StreamingTextComponentPattern = Regex("\"component\"\\s*:\\s*\"Text\"")
private val ThemeColorRegex = Regex("^#[0-9a-fA-F]{6}$")
private val A2uiUpdateTypeKeys = listOf(
    "createSurface",
    "updateComponents",
    "updateDataModel",
    "deleteSurface"
)
