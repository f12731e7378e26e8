package com.elroren.feature.chat

/**
 * A blank name falls back to "attachment" and a blank mime type becomes null. The whole uri is
 * read into memory.
 */
suspend fun OhosPickedFileRef.toChatAttachmentCandidate(
    readFileBytes: suspend (String) -> ByteArray,
): ChatAttachmentCandidate = ChatAttachmentCandidate(
    fileName = name.ifBlank { "attachment" },
    mimeType = mimeType.ifBlank { null },
    content = readFileBytes(uri),
)

/**
 * Missing string fields become empty strings. A missing or non-numeric size stays null.
 */
fun String.toOhosPickedFileRefs(): List<OhosPickedFileRef> = ohosJsonObjects(this).map { item ->
    OhosPickedFileRef(
        uri = ohosJsonStringField(item, "uri").orEmpty(),
        name = ohosJsonStringField(item, "name").orEmpty(),
        mimeType = ohosJsonStringField(item, "mimeType").orEmpty(),
        sizeBytes = ohosJsonLongField(item, "sizeBytes"),
    )
}

// Collects each top-level JSON object as a substring, ignoring braces inside string literals.
private fun ohosJsonObjects(json: String): List<String> {
    val objects = mutableListOf<String>()
    var depth = 0
    var start = -1
    var inString = false
    var escaped = false
    json.forEachIndexed { index, char ->
        if (inString) {
            when {
                escaped -> escaped = false
                char == '\\' -> escaped = true
                char == '"' -> inString = false
            }
            // Braces inside string literals never change depth.
            return@forEachIndexed
        }
        when (char) {
            '"' -> inString = true
            '{' -> {
                if (depth == 0) start = index
                depth += 1
            }
            '}' -> {
                // A stray closing brace at depth zero is skipped, because start stays -1.
                if (depth > 0) depth -= 1
                if (depth == 0 && start >= 0) {
                    objects += json.substring(start, index + 1)
                    start = -1
                }
            }
        }
    }
    return objects
}

// Escaped characters are taken literally, without decoding escape sequences.
private fun ohosJsonStringField(json: String, name: String): String? {
    // Takes the first match anywhere in the text, including nested objects.
    val keyIndex = json.indexOf("\"$name\"")
    if (keyIndex < 0) return null
    // Starts just past the quoted key. For "uri" that is keyIndex + 5.
    val colonIndex = json.indexOf(':', keyIndex + name.length + 2)
    if (colonIndex < 0) return null
    var index = colonIndex + 1
    while (index < json.length && json[index].isWhitespace()) index += 1
    if (json.getOrNull(index) != '"') return null
    index += 1
    val builder = StringBuilder()
    var escaped = false
    while (index < json.length) {
        val char = json[index]
        if (escaped) {
            builder.append(char)
            escaped = false
        } else {
            when (char) {
                '\\' -> escaped = true
                '"' -> return builder.toString()
                else -> builder.append(char)
            }
        }
        index += 1
    }
    // An unterminated string yields null.
    return null
}

private fun ohosJsonLongField(json: String, name: String): Long? {
    val keyIndex = json.indexOf("\"$name\"")
    if (keyIndex < 0) return null
    val colonIndex = json.indexOf(':', keyIndex + name.length + 2)
    if (colonIndex < 0) return null
    var index = colonIndex + 1
    while (index < json.length && json[index].isWhitespace()) index += 1
    val start = index
    if (json.getOrNull(index) == '-') index += 1
    while (json.getOrNull(index)?.isDigit() == true) index += 1
    // Only an optional minus and digits are read, so 12.5 gives 12. A quoted number or too many
    // digits gives null.
    return json.substring(start, index).toLongOrNull()
}
