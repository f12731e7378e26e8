/*
 * Builds DER-encoded ASN.1 values as byte arrays and can wrap a finished encoding as PEM text.
 * Every public builder ends in tlv, which writes a one-byte tag, a length from encodeLength and
 * the content bytes. SEQUENCE and SET builders take children that are already encoded and join
 * them with concat, so structures are built from the inside out. The object keeps no state, so
 * calls can come in any order.
 */
package com.bytedance.android.sdk.bdticketguard.math

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.math.BigInteger
import java.nio.charset.StandardCharsets

object Asn1DerEncoder {

    /**
     * Lengths below 128 take one byte; larger ones take 0x80 ORed with the byte count, then the
     * length in big-endian order. For example, 300 becomes 0x82 0x01 0x2C.
     */
    private fun encodeLength(len: Int): ByteArray {
        require(len >= 0)
        if (len < 128) return byteArrayOf(len.toByte())
        var value = len
        var numBytes = 0
        while (value != 0) {
            numBytes++
            value = value ushr 8
        }
        val out = ByteArray(1 + numBytes)
        out[0] = (0x80 or numBytes).toByte()
        for (i in 0 until numBytes) {
            // Writing byte i at index numBytes - i puts the least significant byte last.
            out[numBytes - i] = ((len ushr (8 * i)) and 0xff).toByte()
        }
        return out
    }

    private fun tlv(tag: Int, value: ByteArray): ByteArray {
        val lenBytes = encodeLength(value.size)
        val out = ByteArray(1 + lenBytes.size + value.size)
        // Only the low byte of tag is written, so every tag here takes exactly one byte.
        out[0] = (tag and 0xFF).toByte()
        lenBytes.copyInto(out, 1)
        value.copyInto(out, 1 + lenBytes.size)
        return out
    }
    private fun concat(elements: List<ByteArray>): ByteArray {
        val total = elements.sumOf { it.size }
        val result = ByteArray(total)
        var offset = 0
        for (e in elements) {
            e.copyInto(result, offset)
            offset += e.size
        }
        return result
    }

    fun sequence(vararg elements: ByteArray): ByteArray =
        tlv(0x30, concat(elements.toList()))

    fun setOf(vararg elements: ByteArray): ByteArray {
        // Elements are sorted by unsigned byte comparison, and when one is a prefix of the other
        // the shorter comes first, as DER requires for SET OF. For example, 0x02 0x01 sorts before
        // 0x80.
        val sorted = elements.toList().sortedWith { a, b ->
            val minLen = minOf(a.size, b.size)
            for (i in 0 until minLen) {
                val ai = a[i].toInt() and 0xFF
                val bi = b[i].toInt() and 0xFF
                if (ai != bi) return@sortedWith ai - bi
            }
            a.size - b.size
        }
        return tlv(0x31, concat(sorted))
    }

    fun implicitSetOf(tagNo: Int, vararg elements: ByteArray): ByteArray {
        require(tagNo in 0..30) {
            "Only short-form context-specific tags supported"
        }
        val sorted = elements.toList().sortedWith { a, b ->
            val minLen = minOf(a.size, b.size)
            for (i in 0 until minLen) {
                val ai = a[i].toInt() and 0xFF
                val bi = b[i].toInt() and 0xFF
                if (ai != bi) return@sortedWith ai - bi
            }
            a.size - b.size
        }
        // 0xA0 marks the tag as context-specific and constructed, so tagNo 3 gives 0xA3.
        val tag = 0xA0 + tagNo
        return tlv(tag, concat(sorted))
    }

    fun oid(dotted: String): ByteArray {
        val parts = dotted.split('.').map { it.toLong() }
        require(parts.size >= 2) { "Invalid OID: $dotted" }
        val first = parts[0]
        val second = parts[1]
        require(first in 0..2) { "Invalid OID first arc: $dotted" }
        require((second in 0..39) || (first == 2L)) { "Invalid OID second arc: $dotted" }
        val out = ByteArrayOutputStream()
        for (i in 1 until parts.size) {
            // The first two arcs share one value: 1.2 gives 42 and 2.999 gives 1079.
            var v = if (i == 1) first * 40 + second else parts[i]
            require(v >= 0) { "" + dotted }
            val stack = ArrayList<Int>(10)
            // Base-128 digits are gathered least significant first, with 0x80 set on every digit
            // except the last, and then written in reverse. For example, 840 becomes 0x86 0x48.
            stack.add((v and 0x7F).toInt())
            v = v ushr 7
            while (v != 0L) {
                stack.add(((v and 0x7F) or 0x80).toInt())
                v = v ushr 7
            }
             for (i in stack.lastIndex downTo 0) {
                out.write(stack[i])
            }
        }

        return tlv(0x06, out.toByteArray())
    }

    fun integer(value: BigInteger): ByteArray {
        // DER INTEGER: two's complement, minimal length.
        val bytes = value.toByteArray()
        return tlv(0x02, bytes)
    }

    fun boolean_(v: Boolean): ByteArray =
        tlv(0x01, byteArrayOf(if (v) 0xFF.toByte() else 0))

    fun octetString(bytes: ByteArray): ByteArray =
        tlv(0x04, bytes)

    fun bitString(bytes: ByteArray, unusedBits: Int = 0): ByteArray {
        require(unusedBits in 0..7)
        val payload = ByteArray(1 + bytes.size)
        // The first content byte gives how many bits at the end of the last byte are unused.
        payload[0] = unusedBits.toByte()
        bytes.copyInto(payload, 1)
        return tlv(0x03, payload)
    }

    fun utf8String(s: String): ByteArray =
        tlv(0x0C, s.toByteArray(StandardCharsets.UTF_8))

    fun printableString(s: String): ByteArray =
        tlv(0x13, s.toByteArray(StandardCharsets.US_ASCII))

    fun pemEncode(type: String, der: ByteArray): String {
        val base64 = Base64.encodeToString(der, Base64.NO_WRAP)
        return buildString {
            append("-----BEGIN ")
            append(type)
            append("-----\n")
            var index = 0
            while (index < base64.length) {
                // The base64 text is cut into lines of 64 characters, the last line may be
                // shorter, and each line ends with a newline.
                val line = minOf(index + 64, base64.length)
                append(base64, index, line)
                append("\n")
                index = line
            }
            append("-----END ").append(type).append("-----\n")
        }
    }
}
