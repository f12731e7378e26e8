/*
 * Turns chat content items into one editor string. A "text" item gives its raw text, and every
 * other type becomes an empty element tag. That tag's attributes are JSON-encoded and then
 * percent-encoded. The list form joins items without separators, and any failure on any item gives
 * an empty string for the whole list.
 */
package com.elroren.inputarea

import kotlin.random.Random
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

private const val UriHex = "0123456789ABCDEF"

internal fun chatContentToEditorValue(content: ChatContentTypes): String =
    if (content.type == "text") content.content.text ?: "" else toEditorElementValue(content)

internal fun chatContentsToEditorValue(content: List<ChatContentTypes>): String =
    content.runCatching { joinToString("", transform = ::chatContentToEditorValue) }.getOrDefault("")

private fun toEditorElementValue(content: ChatContentTypes): String {
    val element = "coze_code-${content.type}"
    require(element in elements) { "Unsupported editor element: $element" }
    // If the attributes are not a JSON object, the tag gets only the cmid attribute.
    val attrs = content.toEditorAttributesJson() as? JsonObject ?: JsonObject(emptyMap())
    val attrText = buildList {
        // cmid is a JSON string of "e" plus a random double, so every call yields a different id.
        add("cmid=\"${Json.encodeToString(JsonElement.serializer(), JsonPrimitive("e${Random.nextDouble()}")).encodeUriComponent()}\"")
        for ((key, value) in attrs) {
            // Null-valued attributes are left out entirely.
            if (value != JsonNull) {
                add("$key=\"${Json.encodeToString(JsonElement.serializer(), value).encodeUriComponent()}\"")
            }
        }
    }.joinToString(" ")
    return "<$element $attrText></$element>"
}

// Percent-encodes the UTF-8 bytes, leaving ASCII letters, digits and -_.!~*'() as they are.
internal fun String.encodeUriComponent(): String = buildString {
    for (byte in this@encodeUriComponent.encodeToByteArray()) {
        // Byte is signed, so masking maps, for example, -61 to 195.
        val value = byte.toInt() and 0xFF
        val char = value.toChar()
        if (char in 'A'..'Z' || char in 'a'..'z' || char in '0'..'9' || "-_.!~*'()".contains(char)) {
            append(char)
        } else {
            append('%')
            // For 195, the high nibble is 195 ushr 4 = 12, giving 'C', and the low nibble is 3, so
            // the output is "%C3".
            append(UriHex[value ushr 4])
            append(UriHex[value and 0x0F])
        }
    }
}
