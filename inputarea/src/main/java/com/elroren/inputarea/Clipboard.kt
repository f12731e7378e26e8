/*
 * Moves chat content through the clipboard as a JSON envelope holding an isolation key and an
 * array of typed items, written next to a plain-text copy. Writing encodes each item as an object
 * with a type and a content object keyed by that same type. Reading parses the envelope, drops
 * items that cannot be turned back into chat content, and rejects the whole payload when its
 * non-empty key differs from the caller's. Upload-file and page-element items are decoded here,
 * while other types go through ClientPromptBlock parsing and promptContentToChatContent. Private
 * converters translate between BamValue trees and kotlinx JsonElement trees so API types can be
 * embedded in the same JSON.
 */
package com.elroren.inputarea

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.build_agent_api.ClientPageElementBlockDetail
import com.elroren.api.build_agent_api.ClientPromptBlock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

/**
 * A null key and null plain text are stored as empty strings, so data written without a key is
 * later accepted under any caller key.
 */
internal fun setClipboardData(
    clipboard: InputAreaClipboardTransport,
    content: List<ChatContentTypes>,
    clipboardIsolationKey: String? = null,
    plainText: String? = null,
) {
    val payload = encodeClipboardChatData(
        ClipboardChatData(
            isolationKey = clipboardIsolationKey.orEmpty(),
            content = content,
        ),
    )
    clipboard.write(
        ChatClipboardWriteData(
            plainText = plainText.orEmpty(),
            serializedPayload = payload,
        ),
    )
}

internal fun getClipboardChatContent(
    clipboard: InputAreaClipboardTransport,
    clipboardIsolationKey: String? = null,
    onError: ((Throwable, String) -> Unit)? = null,
): List<ChatContentTypes>? {
    // An empty clipboard, or one with no serialized payload, yields null without calling onError.
    val raw = clipboard.read()?.serializedPayload ?: return null
    val parsed = runCatching { decodeClipboardChatDataOrThrow(raw) }
    // Parse exceptions go to onError along with the raw text, and the result is null; an object
    // missing either field also gives null, but with no error report.
    parsed.exceptionOrNull()?.let { error ->
        onError?.invoke(error, raw)
    }
    val data = parsed.getOrNull() ?: return null
    // Data copied under a different non-empty isolation key is not pasted here.
    if (data.isolationKey.isNotEmpty() && data.isolationKey != clipboardIsolationKey) {
        return null
    }
    // Reaching here means the stored key is empty or equal to the caller's: data copied under "a"
    // pastes only where the caller passes "a", while empty-key data pastes anywhere, even for a
    // null caller key.
    return data.content
}

/**
 * Produces the same envelope shape that decodeClipboardChatDataOrThrow reads back.
 */
internal fun encodeClipboardChatData(data: ClipboardChatData): String {
    return Json.encodeToString(
        JsonObject.serializer(),
        buildJsonObject {
            put("isolationKey", JsonPrimitive(data.isolationKey))
            put("content", JsonArray(data.content.map { it.toJsonElement() }))
        },
    )
}

/**
 * Any parse or shape error becomes null, so a malformed payload cannot be told apart from one
 * missing its fields.
 */
internal fun decodeClipboardChatData(raw: String): ClipboardChatData? {
    return runCatching { decodeClipboardChatDataOrThrow(raw) }.getOrNull()
}

/**
 * Encodes only the item array, with no envelope or key; decodeChatContents reverses it.
 */
internal fun encodeChatContents(content: List<ChatContentTypes>): String {
    return Json.encodeToString(
        JsonArray.serializer(),
        JsonArray(content.map { it.toJsonElement() }),
    )
}

/**
 * Text that is not a JSON array gives null, while unreadable items inside a valid array are
 * silently skipped.
 */
internal fun decodeChatContents(raw: String): List<ChatContentTypes>? {
    return runCatching {
        Json.parseToJsonElement(raw).jsonArray.mapNotNull { it.toChatContent() }
    }.getOrNull()
}

private fun decodeClipboardChatDataOrThrow(raw: String): ClipboardChatData? {
    // jsonObject throws when the root is not an object, and the callers catch that.
    val root = Json.parseToJsonElement(raw).jsonObject
    if (!root.containsKey("isolationKey") || !root.containsKey("content")) return null
    // A JSON null key returns null, but an object or array key makes jsonPrimitive throw to the
    // caller.
    val isolationKey = root["isolationKey"]?.jsonPrimitive?.contentOrNull ?: return null
    // Unlike the key, a content value that is not an array becomes null here instead of throwing.
    val contentArray = runCatching { root.getValue("content").jsonArray }.getOrNull() ?: return null
    return ClipboardChatData(
        isolationKey = isolationKey,
        content = contentArray.mapNotNull { it.toChatContent() },
    )
}

/**
 * For example, a text item becomes {"type":"text","content":{"text":"hi"}}; a null attribute value
 * is written as JSON null, and upload_file or page_elements items written that way are dropped on
 * decode.
 */
internal fun ChatContentTypes.toJsonElement(): JsonObject =
    buildJsonObject {
        put("type", JsonPrimitive(type))
        put(
            "content",
            buildJsonObject {
                put(type, toEditorAttributesJson() ?: JsonNull)
            },
        )
    }

/**
 * Returns null when the type is unrecognised or the field matching it on content is null.
 */
internal fun ChatContentTypes.toEditorAttributesJson(): JsonElement? =
    when (type) {
        "text" -> content.text?.let(::JsonPrimitive)
        "node" -> content.node?.toJsonElement()
        "console" -> content.console?.toJsonElement()
        "page" -> content.page?.toJsonElement()
        "file" -> content.file?.toJsonElement()
        "upload_file" -> content.uploadFile?.let { uploadFile ->
            buildJsonObject {
                // Only non-null upload fields are written, so an all-null upload becomes an empty
                // object, which decodes to an upload with every field null.
                uploadFile.fileId?.let { put("file_id", JsonPrimitive(it)) }
                uploadFile.fileName?.let { put("file_name", JsonPrimitive(it)) }
                uploadFile.filePath?.let { put("file_path", JsonPrimitive(it)) }
                uploadFile.url?.let { put("url", JsonPrimitive(it)) }
            }
        }
        "page_elements" -> content.pageElements?.let { pageElements ->
            buildJsonObject {
                put("elements", JsonArray(pageElements.elements.map { it.toJsonElement() }))
            }
        }
        "wf_canvas_change" -> content.wfCanvasChange?.toJsonElement()
        else -> null
    }

internal fun JsonElement.toChatContent(): ChatContentTypes? {
    // An item that is not an object returns null instead of throwing.
    val root = runCatching { jsonObject }.getOrNull() ?: return null
    // A missing or JSON null type returns null, while an object or array type makes jsonPrimitive
    // throw.
    val type = root["type"]?.jsonPrimitive?.contentOrNull ?: return null
    val content = runCatching { root.getValue("content").jsonObject }.getOrNull() ?: return null
    return when (type) {
        "page_elements" -> {
            // A missing or non-object page_elements value, or one without an elements array, drops
            // the whole item.
            val pageElements = runCatching { content.getValue(type).jsonObject }.getOrNull() ?: return null
            val elements = runCatching { pageElements.getValue("elements").jsonArray }.getOrNull() ?: return null
            // Elements that ClientPageElementBlockDetail.fromJson rejects, or that are not
            // objects, are dropped, and the remaining ones are kept.
            ChatContentTypes(
                type = type,
                content = ChatContentValue(
                    pageElements = ChatPageElementsValue(
                        elements = elements.mapNotNull { element ->
                            ClientPageElementBlockDetail.fromJson(element.toBamValue() as? BamValue.ObjectValue)
                        },
                    ),
                ),
            )
        }
        "upload_file" -> {
            // Only the object itself is required; each of the four fields may be absent and then
            // becomes null.
            val uploadFile = runCatching { content.getValue(type).jsonObject }.getOrNull() ?: return null
            ChatContentTypes(
                type = type,
                content = ChatContentValue(
                    uploadFile = ChatUploadFileValue(
                        fileId = uploadFile["file_id"]?.jsonPrimitive?.contentOrNull,
                        fileName = uploadFile["file_name"]?.jsonPrimitive?.contentOrNull,
                        filePath = uploadFile["file_path"]?.jsonPrimitive?.contentOrNull,
                        url = uploadFile["url"]?.jsonPrimitive?.contentOrNull,
                    ),
                ),
            )
        }
        else -> {
            // Other types are parsed as a prompt block and converted back to chat content.
            val block = ClientPromptBlock.fromJson(toBamValue() as? BamValue.ObjectValue) ?: return null
            // If the conversion yields several items, only the first is kept; an empty result
            // gives null.
            promptContentToChatContent(listOf(block)).firstOrNull()
        }
    }
}

/**
 * Builds the same wrapper that toJsonElement writes and then decodes it, so editor attributes
 * follow the same per-type rules.
 */
internal fun editorAttributesToChatContent(type: String, attributes: JsonObject): ChatContentTypes? =
    buildJsonObject {
        put("type", JsonPrimitive(type))
        put(
            "content",
            buildJsonObject {
                put(type, attributes)
            },
        )
    }.toChatContent()

private fun BamJsonSerializable.toJsonElement(): JsonElement = toJson().toJsonElement()

private fun BamValue.toJsonElement(): JsonElement =
    when (this) {
        BamValue.NullValue -> JsonNull
        is BamValue.StringValue -> JsonPrimitive(value)
        is BamValue.NumberValue -> JsonPrimitive(value)
        is BamValue.Int64NumberValue -> JsonPrimitive(value)
        is BamValue.BooleanValue -> JsonPrimitive(value)
        is BamValue.ArrayValue -> JsonArray(values.map { it.toJsonElement() })
        is BamValue.ObjectValue -> JsonObject(
            buildMap {
                // buildMap keeps insertion order, so the JSON object lists keys in the order the
                // fields are iterated.
                fields.forEach { (key, value) -> put(key, value.toJsonElement()) }
            },
        )
    }

private fun JsonElement.toBamValue(): BamValue =
    when (this) {
        JsonNull -> BamValue.NullValue
        is JsonObject -> BamValue.ObjectValue(
            buildMap {
                this@toBamValue.forEach { (key, value) -> put(key, value.toBamValue()) }
            },
        )
        is JsonArray -> BamValue.ArrayValue(map { it.toBamValue() })
        is JsonPrimitive -> when {
            // Quoted strings stay strings; unquoted integers that fit in a Long become
            // Int64NumberValue, and other numbers come back as doubles.
            isString -> BamValue.StringValue(content)
            // Only an unquoted true or false reaches here, because the quoted string "true" is
            // already taken by isString.
            booleanOrNull != null -> BamValue.BooleanValue(booleanOrNull!!)
            // The literal text is kept, so 9007199254740993 stays exact instead of being rounded
            // through a double.
            longOrNull != null -> BamValue.Int64NumberValue(content)
            // Values such as 1.5 or 1e3 land here, since longOrNull fails on a fraction or an
            // exponent.
            doubleOrNull != null -> BamValue.NumberValue(doubleOrNull!!)
            else -> BamValue.StringValue(content)
        }
    }
