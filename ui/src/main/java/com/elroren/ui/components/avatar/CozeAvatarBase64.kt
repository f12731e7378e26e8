/*
 * Decodes the payload of an image data URL. decodeAvatarDataUrl checks the prefix and the
 * "base64," marker, then passes the rest to decodeBase64, which strips whitespace and packs each
 * character's 6-bit value from decodeBase64Char into bytes.
 */
package com.elroren.ui.components.avatar

/**
 * 解码 `data:image/...;base64,` 数据链接。
 *
 * 该方法只支持标准 Base64 字母表，并忽略换行、回车、空格和制表符。
 *
 * @param url 完整数据链接。
 * @return 解码后的字节数组；不是 Base64 数据链接或包含非法字符时为 null。
 */
internal fun decodeAvatarDataUrl(url: String): ByteArray? {
    if (!url.startsWith("data:image/")) return null
    val markerIndex = url.indexOf("base64,")
    if (markerIndex < 0) return null
    val encoded = url
        .substring(markerIndex + "base64,".length)
        .substringBefore('#')
    return decodeBase64(encoded)
}

private fun decodeBase64(value: String): ByteArray? {
    val sanitized = buildString {
        // 这些空白不属于 Base64 字符本身。
        value.forEach { char ->
            if (char != '\n' &&
                char != '\r' &&
                char != ' ' &&
                char != '\t'
            ) {
                append(char)
            }
        }
    }
    // An empty payload gives an empty array, not null.
    if (sanitized.isEmpty()) return ByteArray(0)

    // Upper bound on output size, e.g. 8 characters give 6 bytes; any unused slack is trimmed at
    // the end.
    val output = ByteArray(sanitized.length * 3 / 4)
    var outputIndex = 0
    var bits = 0
    var bitCount = 0

    for (char in sanitized) {
        // Padding ends decoding, so anything after the first '=' is ignored.
        if (char == '=') break

        val value = decodeBase64Char(char)
        if (value < 0) return null
        bits = (bits shl 6) or value
        bitCount += 6
        if (bitCount >= 8) {
            // Example "TQ==": T=19 and Q=16 give 12 bits, which emit 0x4D; the 4 leftover bits are
            // dropped.
            bitCount -= 8
            // 每凑满 8 位输出一个字节。
            output[outputIndex++] = ((bits shr bitCount) and 0xFF).toByte()
        }
    }
    // Keeps only the bytes actually written.
    return output.copyOf(outputIndex)
}

/**
 * 单个标准 Base64 字符解码。
 */
private fun decodeBase64Char(char: Char): Int {
    // Yields 0 to 63, or -1 for any other character.
    return when (char) {
        in 'A'..'Z' -> char - 'A'
        in 'a'..'z' -> char - 'a' + 26
        in '0'..'9' -> char - '0' + 52
        '+' -> 62
        '/' -> 63
        else -> -1
    }
}
