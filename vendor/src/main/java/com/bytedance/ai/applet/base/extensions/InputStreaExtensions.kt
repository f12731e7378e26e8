/*
 * Reads the whole stream as text in the platform default charset, line by line, and closes it
 * afterwards.
 */
package com.bytedance.ai.applet.base.extensions

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

inline fun InputStream.transformToString(): String {
    val sb = StringBuilder()
    BufferedReader(InputStreamReader(this)).use { br ->
        var line: String? = br.readLine()
        while (line != null) {
            sb.append(line)
            // Every line, the last included, ends with a newline, whatever terminator the input
            // used.
            sb.append("\n")
            line = br.readLine()
        }
    }
    return sb.toString()
}
