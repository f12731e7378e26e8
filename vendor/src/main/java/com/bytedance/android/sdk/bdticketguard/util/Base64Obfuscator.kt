/*
 * Reversibly scrambles bytes for transport as NO_WRAP Base64 by XORing each byte with a keystream
 * and shuffling positions, both derived only from the length and salt. Decoding rebuilds the same
 * keystream and the inverse shuffle, so the salt must match on both sides.
 */
package com.bytedance.android.sdk.bdticketguard.util

import android.util.Base64

internal object Base64Obfuscator {
    private const val SEED_XOR = -2028415723243407175L
    private const val SEED_PERM = -4120865255538795216L
    private const val LCG_MUL = 6364136223800793005
    private const val LCG_ADD = 1442695040841963407

    private fun buildXorStream(length: Int, salt: Long): ByteArray {
        val stream = ByteArray(length)
        var state = SEED_XOR xor salt

        for (index in 0 until length) {
            state = lcg((state xor salt) xor index.toLong())
            var value = (state and 0xFF).toByte()
            // A zero key byte would leave data unchanged, so it falls back to the next state byte,
            // then a fixed nonzero value.
            if (value == 0.toByte()) {
                value = ((state ushr 8) and 0xFF).toByte()
                if (value == 0.toByte()) {
                    value = 0x5A.toByte()
                }
            }
            stream[index] = value
        }
        return stream
    }

    private fun buildPermutationPair(length: Int, salt: Long): Pair<IntArray, IntArray> {
        val permutation = IntArray(length) { it }
        var state = SEED_PERM xor salt

        // Fisher-Yates shuffle: each step swaps slot index with a slot in 0..index.
        for (index in length - 1 downTo 1) {
            state = lcg(state xor salt)
            // ushr 1 clears the sign bit, so the remainder is never negative.
            val swapIndex = ((state ushr 1) % (index + 1L)).toInt()
            val temp = permutation[index]
            permutation[index] = permutation[swapIndex]
            permutation[swapIndex] = temp
        }

        // The inverse map: if permutation[3] == 0 then restore[0] == 3.
        val restore = IntArray(length)
        for (index in permutation.indices) {
            restore[permutation[index]] = index
        }
        return permutation to restore
    }

    private fun lcg(state: Long): Long = state * LCG_MUL + LCG_ADD

    fun toObfuscatedBase64(data: ByteArray, salt: Long): String {
        val length = data.size
        if (length == 0) return ""

        val xorStream = buildXorStream(length, salt)
        val permutation = buildPermutationPair(length, salt).first
        val result = ByteArray(length)

        // 1. Obfuscate
        for (index in 0 until length) {
            // The key byte is chosen by source position, not output slot, so the key stays with
            // its byte.
            val sourceIndex = permutation[index]
            result[index] = (data[sourceIndex].toInt() xor xorStream[sourceIndex].toInt()).toByte()
        }
        return Base64.encodeToString(result, Base64.NO_WRAP)
    }

    fun deobfuscateBase64(data: String, salt: Long): ByteArray {
        if (data.isEmpty()) return ByteArray(0)

        val decoded = Base64.decode(data, Base64.NO_WRAP)
        val length = decoded.size
        val xorStream = buildXorStream(length, salt)
        val restore = buildPermutationPair(length, salt).second


        // 2. Deobfuscate
        val result = ByteArray(length)
        for (i in 0 until length) {
            // restore[i] finds the slot holding original byte i, and XOR with xorStream[i] undoes
            // the encoding.
            result[i] = (decoded[restore[i]].toInt() xor xorStream[i].toInt()).toByte()
        }

        return result
    }


}
