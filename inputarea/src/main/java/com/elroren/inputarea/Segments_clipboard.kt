/*
 * Converts input-area segments (text and plugin) to and from clipboard data in three forms: a
 * versioned JSON payload under a custom MIME type, plain text, and HTML that carries the same JSON
 * percent-encoded and HTML-escaped inside a meta tag. createInputSegmentsClipboardData builds all
 * three and writeInputSegmentsClipboardData stores them. Reading tries the raw payload first, then
 * the payload taken from the HTML, and accepts one only when its source and version match; every
 * pasted segment gets a fresh id. Plugin data goes through the serializeData or deserializeData of
 * the first definition with the same type when one exists; otherwise it is converted as-is between
 * Kotlin values and JSON.
 */
package com.elroren.inputarea

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlin.random.Random
import kotlin.text.RegexOption

const val InputSegmentsClipboardMimeType = "application/x-coze-space-mobile-input-area-segments+json"

private const val ClipboardPayloadSource = "@coze-space/mobile-input-area"
private const val ClipboardPayloadVersion = 1
private const val ClipboardHtmlMetaName = "coze-space-mobile-input-area-segments"

/**
 * Counter appended to every pasted id so ids made in one process differ even if the random part
 * repeats; it is module-wide and increments on each createPastedSegmentId call.
 */
private var pastedSegmentId = 0L

fun writeInputSegmentsClipboardData(clipboardData: InputSegmentsClipboardDataTransfer, data: InputSegmentsClipboardData) {
  // Each setData is wrapped on its own, so a failure for one format still lets the other formats
  // be written.
  runCatching { clipboardData.setData(data.mimeType, data.serializedPayload) }
  runCatching { clipboardData.setData("text/plain", data.plainText) }
  runCatching { clipboardData.setData("text/html", data.html) }
}

fun createInputSegmentsClipboardData(
  segments: List<InputSegment>,
  definitions: List<InputAreaSegmentDefinition> = emptyList()
) : InputSegmentsClipboardData {

  // The payload carries source and version so parseClipboardPayload can reject JSON from other
  // writers or from another format version.
  val serializedPayload = Json.encodeToString(
    JsonObject.serializer(),
    JsonObject(mapOf(
      "source" to JsonPrimitive(ClipboardPayloadSource),
      "version" to JsonPrimitive(ClipboardPayloadVersion),
      "segments" to JsonArray(segments.map { it.toClipboardJson(definitions) })
    ))
  )

  val plainText = segmentsToClipboardText(segments, definitions)

  return InputSegmentsClipboardData(
    html = createClipboardHtml(serializedPayload, plainText),
    plainText = plainText,
    serializedPayload = serializedPayload
  )
}

fun readInputSegmentsClipboardPayload(
  serializedPayload: String?,
  html: String?,
  definitions: List<InputAreaSegmentDefinition> = emptyList()
): InputSegmentsClipboardPayload? {
  // A payload that is missing or fails validation falls through to the copy embedded in the HTML
  // meta tag.
  return parseClipboardPayload(serializedPayload, definitions) ?:
         parseClipboardPayload(extractClipboardPayloadFromHtml(html), definitions)
}

fun cloneInputSegmentsForClipboard(
  segments: List<InputSegment>,
  definitions: List<InputAreaSegmentDefinition>
): List<InputSegment> {
  return buildList<InputSegment> {
    segments.forEach { segment ->
      when (segment) {
        is InputSegment.Text -> add(createTextSegment(segment.text))
        is InputSegment.Plugin -> {
          // Registration is checked by type only; a registered plugin segment keeps its data,
          // pluginId and text but gets a new id so pasted ids do not collide with the copied ones.
          val isRegistered = definitions.any { it.type == segment.type }

          if (isRegistered) {
            add(segment.copy(id = createPastedSegmentId(segment.type)))
          } else {
            // type 不在 definitions 中的插件片段，按纯文本粘贴
            val text = segmentToClipboardText(segment, definitions)
            if (text.isNotEmpty()) add(createTextSegment(text))
          }
        }
      }
    }
  }
}

fun segmentsToClipboardText(
  segments: List<InputSegment>,
  definitions: List<InputAreaSegmentDefinition> = emptyList()
) : String {

  var text = ""

  // Non-empty pieces are joined with one space only when neither side already has whitespace at
  // the junction: "a" and "b" give "a b", while "a\n" and "b" give "a\nb".
  segments
    .map { segmentToClipboardText(it, definitions) }
    .filter { it.isNotEmpty() }
    .forEach {
      if (text.isEmpty())
        text = it
      else if (text.last().isWhitespace() || it.first().isWhitespace())
        text += it
      else
        text += " $it"
    }

  return text
}

fun segmentToClipboardText(
  segment: InputSegment,
  definitions: List<InputAreaSegmentDefinition> = emptyList()
) : String {

  // Plugin text is taken from the first non-blank candidate: the segment's own text, then the
  // definition's toPlainText, then a "name" or "label" string in the data, else the result is
  // empty.
  if (segment is InputSegment.Text) return segment.text

  // Any segment that is not Text reaches this cast as Plugin; another subtype would throw
  // ClassCastException here.
  segment as InputSegment.Plugin

  segment.text
    ?.takeIf { it.isNotBlank() }
    ?.let {
      return formatPluginSegmentClipboardText(segment, it)
    }

  definitions
    .firstOrNull { it.type == segment.type }
    ?.toPlainText
    ?.invoke(segment)
    ?.stripSlotSyntax()
    ?.takeIf { it.isNotBlank() }?.let {
      return formatPluginSegmentClipboardText(segment, it)
    }

  // Without a serializeData function the raw data is used only if it is a Map, with its keys
  // turned into strings.
  val data = definitions
    .firstOrNull { it.type == segment.type }
    ?.serializeData
    ?.invoke(segment)
    ?: (segment.data as? Map<*, *>)?.mapKeys { it.key.toString() }

  listOf("name", "label").forEach { key ->
    (data?.get(key) as? String)?.takeIf { it.isNotBlank() }?.let {
      return formatPluginSegmentClipboardText(segment, it)
    }
  }

  return formatPluginSegmentClipboardText(segment, "")
}

private fun InputSegment.toClipboardJson(
  definitions: List<InputAreaSegmentDefinition>
) : JsonObject = when (this) {
  is InputSegment.Text -> JsonObject(mapOf(
    "type" to JsonPrimitive("text"),
    "id" to JsonPrimitive(id),
    "text" to JsonPrimitive(text)
  ))
  is InputSegment.Plugin -> {
    // The payload stores the definition's serialized form when one exists, so the reader can pass
    // it back to deserializeData.
    val serializedData = definitions
      .firstOrNull { it.type == type }
      ?.serializeData
      ?.invoke(this)
      ?: data

    val plainText = segmentToClipboardText(this, definitions)

    JsonObject(buildMap<String, JsonElement> {
      put("type", JsonPrimitive(type))
      put("id", JsonPrimitive(id))
      put("pluginId", JsonPrimitive(pluginId))
      put("data", serializedData.toJsonElement())
      put("fixed", JsonPrimitive(fixed))
      // Stores the computed clipboard text, falling back to the segment's own text when that is
      // empty, and JSON null when both are missing.
      put("text", plainText.ifEmpty { text }?.let { JsonPrimitive(it) } ?: JsonNull)
    })
  }
}

private fun parseClipboardPayload(
  serializedPayload: String?,
  definitions: List<InputAreaSegmentDefinition>
): InputSegmentsClipboardPayload? {
  // Every failure (empty input, invalid JSON, a non-object, wrong source or version, no segments
  // array) returns null instead of throwing.
  if (serializedPayload.isNullOrEmpty()) return null

  val payload = runCatching {
    Json.parseToJsonElement(serializedPayload).jsonObject
  }.getOrNull() ?: return null

  if (payload["source"]?.jsonPrimitive?.contentOrNull != ClipboardPayloadSource)
    return null

  if (payload["version"]?.jsonPrimitive?.longOrNull != ClipboardPayloadVersion.toLong())
    return null

  val segments = runCatching {
    payload.getValue("segments").jsonArray
  }.getOrNull() ?: return null

  // Bad entries are dropped one by one, so the remaining segments still paste, and an empty list
  // is a valid result.
  val normalizedSegments = buildList {
    segments.forEach { element ->
      normalizeClipboardSegment(element, definitions)?.let { add(it) }
    }
  }

  return InputSegmentsClipboardPayload(
    source = ClipboardPayloadSource,
    version = ClipboardPayloadVersion,
    segments = normalizedSegments
  )
}

private fun extractClipboardPayloadFromHtml(html: String?): String? {
  if (html.isNullOrEmpty()) return null

  // Tag matching is case-insensitive, and the first meta tag whose name attribute equals the
  // marker wins.
  val metaTag = Regex("<meta\\b[^>]*>", RegexOption.IGNORE_CASE)
    .findAll(html)
    .map(MatchResult::value)
    .firstOrNull {
      htmlAttributeValue(it, "name") == ClipboardHtmlMetaName
    } ?: return null

  val encodedContent = htmlAttributeValue(metaTag, "content") ?: return null

  // Reverses createClipboardHtml in the opposite order: HTML unescape first, then percent decode.
  return percentDecode(unescapeHtml(encodedContent))
}

private fun normalizeClipboardSegment(
  element: JsonElement,
  definitions: List<InputAreaSegmentDefinition>
): InputSegment? {
  val rawSegment = runCatching { element.jsonObject }.getOrNull() ?: return null
  val type = rawSegment["type"]?.jsonPrimitive?.contentOrNull?.takeIf { it.isNotEmpty() }
    ?: return null

  if (type == "text") {
    // A text segment gets a new id from createTextSegment; one with no string text field is
    // dropped.
    return rawSegment["text"]?.jsonPrimitive?.contentOrNull?.let { createTextSegment(it) }
  }

  val pluginId = rawSegment["pluginId"]?.jsonPrimitive?.contentOrNull?.takeIf { it.isNotEmpty() }
    ?: return null

  // A plugin segment needs a non-empty pluginId and a data key; the data value itself may be JSON
  // null.
  if (!rawSegment.containsKey("data")) return null

  val data = rawSegment.getValue("data").toAny()

  // Only object data goes through deserializeData; arrays, primitives and null are kept as
  // converted by toAny.
  @Suppress("UNCHECKED_CAST")
  val deserializedData = (data as? Map<String, Any?>)?.let { serializedData ->
    definitions
      .firstOrNull { it.type == type }
      ?.deserializeData
      ?.invoke(serializedData)
      ?: serializedData
  } ?: data

  val id = createPastedSegmentId(type)

  return InputSegment.Plugin(
    id = id,
    type = type,
    pluginId = pluginId,
    data = deserializedData,
    fixed = rawSegment["fixed"]?.jsonPrimitive?.booleanOrNull ?: false,
    text = rawSegment["text"]?.takeIf { it !is JsonNull }?.jsonPrimitive?.contentOrNull
  )
}

/**
 * Values of any other type become a JSON string via toString, so serializing does not fail on
 * them, but they read back as strings.
 */
private fun Any?.toJsonElement(): JsonElement {
  return when (this) {
    null -> JsonNull
    is JsonElement -> this
    is String -> JsonPrimitive(this)
    is Number -> JsonPrimitive(this)
    is Boolean -> JsonPrimitive(this)
    is Map<*, *> -> JsonObject(entries.associate { (key, value) ->
      key.toString() to value.toJsonElement()
    })
    is Iterable<*> -> JsonArray(map { it.toJsonElement() })
    is Array<*> -> JsonArray(map { it.toJsonElement() })
    else -> JsonPrimitive(toString())
  }
}

private fun JsonElement.toAny(): Any? = when (this) {
  JsonNull -> null
  is JsonObject -> mapValues { (_, value) -> value.toAny() }
  is JsonArray -> map { it.toAny() }
  is JsonPrimitive -> when {
    // Order matters: quoted strings stay strings even when they look numeric, and integers become
    // Long before Double is tried, so 3 gives 3L and 3.5 gives 3.5.
    isString -> content
    booleanOrNull != null -> booleanOrNull
    longOrNull != null -> longOrNull
    doubleOrNull != null -> doubleOrNull
    else -> content
  }
}

/**
 * The id is the type, "-pasted-", a random non-negative Long, then the counter; for example, the
 * first paste of a "mention" segment ends in "-0".
 */
private fun createPastedSegmentId(type: String) = "$type-pasted-${Random.nextLong(0, Long.MAX_VALUE)}-${pastedSegmentId++}"

private fun String.stripSlotSyntax(): String {
  // Removes each {# ... #} span; the lazy match keeps two slots on one line separate, and [\s\S]
  // lets a slot span newlines.
  return replace(Regex("\\{#[\\s\\S]*?#}"), "")
}

private fun formatPluginSegmentClipboardText(segment: InputSegment.Plugin, text: String): String {
  val normalized = text.stripSlotSyntax().trim()
  if (normalized.isEmpty()) return ""

  // Mention-like segments (pluginId "at-members" or type "mention") get an '@' prefix when it is
  // missing: "Alice" becomes "@Alice", and "@Alice" is unchanged.
  return if (
    (segment.pluginId == "at-members" || segment.type == "mention") &&
    normalized.startsWith('@').not()
  ) {
    "@$normalized"
  } else {
    normalized
  }
}

private fun createClipboardHtml(serializedPayload: String, plainText: String): String {
  // After percent encoding only unreserved ASCII characters and %XX remain, so the double-quoted
  // content attribute cannot be broken by the payload.
  val encodedPayload = escapeHtml(percentEncode(serializedPayload))
  // The visible span shows the plain text, with newlines rendered as <br>.
  val text = escapeHtml(plainText).replace("\n", "<br>")

  return """<meta name="$ClipboardHtmlMetaName" content="$encodedPayload"><span>$text</span>"""
}

private fun htmlAttributeValue(tag: String, name: String): String? {
  val escapedName = Regex.escape(name)

  // The double-quoted form is tried before the single-quoted one; the match ignores case and
  // yields the first captured value, or null.
  return Regex("""\b$escapedName\s*=\s*"([^"]*)"""", RegexOption.IGNORE_CASE)
    .find(tag)
    ?.groupValues
    ?.getOrNull(1)
    ?: Regex("""\b$escapedName\s*=\s*'([^']*)'""", RegexOption.IGNORE_CASE)
      .find(tag)
      ?.groupValues
      ?.getOrNull(1)
}

private fun escapeHtml(value: String): String {
  // "&" is replaced first so the entities added by the later replacements are not escaped again.
  return value.replace("&", "&amp;")
    .replace("\"", "&quot;")
    .replace("<", "&lt;")
    .replace(">", "&gt;")
}

/**
 * "&amp;" is replaced last so that "&amp;lt;" becomes the literal "&lt;" and not "<".
 */
private fun unescapeHtml(value: String): String {
  return value.replace("&quot;", "\"")
    .replace("&lt;", "<")
    .replace("&gt;", ">")
    .replace("&amp;", "&")
}

private fun percentEncode(value: String): String {
  // Encoding works on UTF-8 bytes, so "é" becomes "%C3%A9" and a space becomes "%20".
  val bytes = value.encodeToByteArray()
  return buildString {
    bytes.forEach { byte ->
      val code = byte.toInt() and 0xff
      val isUnreserved =
        code in 'a'.code..'z'.code ||
          code in 'A'.code..'Z'.code ||
          code in '0'.code..'9'.code ||
          code == '-'.code ||
          code == '_'.code ||
          code == '.'.code ||
          code == '!'.code ||
          code == '~'.code ||
          code == '*'.code ||
          code == '\''.code ||
          code == '('.code ||
          code == ')'.code

      if (isUnreserved) {
        append(code.toChar())
      } else {
        append('%')
        // padStart keeps two hex digits for small bytes, e.g. a newline (10) becomes "%0A".
        append(code.toString(16).uppercase().padStart(2, '0'))
      }
    }
  }
}

private fun percentDecode(value: String): String? {
  return runCatching {
    val bytes = mutableListOf<Byte>()
    var index = 0
    while (index < value.length) {
      // A '%' is decoded only when two characters follow it; otherwise it is copied literally. The
      // bytes are collected first so multi-byte UTF-8 sequences decode together.
      if (value[index] == '%' && index + 2 < value.length) {
        // A non-hex pair throws, and runCatching turns that into null for the whole string.
        val byte = value.substring(index + 1, index + 3).toInt(16).toByte()
        bytes.add(byte)
        index += 3
      } else {
        value[index].toString().encodeToByteArray().forEach(bytes::add)
        index += 1
      }
    }
    // Kotlin's decodeToString replaces malformed UTF-8 by default rather than throwing.
    bytes.toByteArray().decodeToString()
  }.getOrNull()
}
