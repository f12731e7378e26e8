/*
 * Percent-decodes a query parameter name: a "%" followed by two hex digits becomes that byte, "+"
 * becomes a space, and the bytes are read as UTF-8.
 */
package com.elroren.launcher

internal fun decodeQueryName(rawName: String): String {
    val input = rawName.encodeToByteArray()
    val output = ByteArray(input.size)
    var inputIndex = 0
    var outputIndex = 0
    while (inputIndex < input.size) {
        val byte = input[inputIndex]
        val first = input.getOrNull(inputIndex + 1)?.toInt()?.toChar()?.digitToIntOrNull(16)
        val second = input.getOrNull(inputIndex + 2)?.toInt()?.toChar()?.digitToIntOrNull(16)
        // A non-hex or truncated escape stays literal: "a%5F+b" gives "a_ b", and "%zz" stays
        // "%zz".
        if (byte == '%'.code.toByte() && first != null && second != null) {
            output[outputIndex++] = ((first shl 4) or second).toByte()
            inputIndex += 3
        } else {
            output[outputIndex++] = if (byte == '+'.code.toByte()) ' '.code.toByte() else byte
            inputIndex += 1
        }
    }
    return output.decodeToString(endIndex = outputIndex)
}
