/*
 * Inserts a comma every three digits by walking the decimal string from the right and then
 * reversing the result.
 */
@file:JvmName("EventTimeKt")

package com.bytedance.sdk.account.log.util

internal fun formatWithCommas(value: Long): String {
    val str = value.toString()
    val sb = StringBuilder()
    var counter = 0
    for (idx in str.length - 1 downTo 0) {
        // The '-' check keeps a comma off the sign: -123 stays "-123" rather than "-,123", and
        // -123456 becomes "-123,456".
        if (counter != 0 && counter % 3 == 0 && str[idx] != '-') {
            sb.append(',')
        }
        sb.append(str[idx])
        counter++
    }
    return sb.reverse().toString()
}
