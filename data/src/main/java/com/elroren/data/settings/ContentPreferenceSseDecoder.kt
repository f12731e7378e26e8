/*
 * Accumulates bytes from successive append calls and splits them into decoded strings at each
 * delimiter that findSseDelimiter locates; finish flushes whatever tail is left over.
 */
package com.elroren.data.settings

internal class ContentPreferenceSseDecoder {
    private var pending = ByteArray(0)

    fun append(bytes: ByteArray): List<String> {
        if (bytes.isNotEmpty()) {
            pending += bytes
        }
        return drain(complete = false)
    }

    fun finish(): List<String> = drain(complete = true)

    private fun drain(complete: Boolean): List<String> = buildList {
        while (true) {
            val delimiter = pending.findSseDelimiter() ?: break
            add(pending.copyOfRange(0, delimiter.start).decodeToString())
            // The delimiter bytes are dropped, and any unterminated remainder stays in pending
            // until more bytes arrive or finish is called.
            pending = pending.copyOfRange(delimiter.endExclusive, pending.size)
        }
        if (complete && pending.isNotEmpty()) {
            add(pending.decodeToString())
            pending = ByteArray(0)
        }
    }
}
