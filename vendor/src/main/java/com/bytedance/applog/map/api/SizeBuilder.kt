/*
 * Counts the bytes a string takes once it is escaped and encoded as UTF-8, with null counting as
 * zero.
 */
package com.bytedance.applog.map.api

/**
 * 原字符串转换为转义后的 utf-8 字符串后的字节数
 */
@JvmName("escapedUtf8StringLength") internal fun String?.getEscapedUtf8StringLength(): Int = getEscapedUtf8StringLength(this)

private fun getEscapedUtf8StringLength(s: String?): Int {
    if (s == null) {
        return 0
    }
    var byteLen = 0
    var i = 0
    while (i < s.length) {
        val ch = s[i]
        // Escaped characters count two bytes, e.g. "\n" becomes a backslash plus n.
        if (ch in "\\\"/\b\u000C\n\r\t") {
            byteLen += 2
        } else if (ch <= '\u007F') {
            byteLen++
        } else if (ch <= '\u07FF') {
            byteLen += 2
        } else if (Character.isHighSurrogate(ch)) {
            // A surrogate pair counts four bytes, and the low half is skipped.
            byteLen += 4
            i++
        } else {
            byteLen += 3
        }
        i++
    }
    return byteLen
}
