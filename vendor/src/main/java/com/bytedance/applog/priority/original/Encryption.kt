/*
 * Generates a random 128-bit AES key and an 8-byte IV, hex-encodes both with byte2String, and
 * returns them as a pair only if isValidKeyIv accepts their lengths; any failure yields null.
 */
package com.bytedance.applog.priority.original

import java.security.SecureRandom

import javax.crypto.KeyGenerator

/**
 * key: 32个0~9或a~f的字符，由生成的16字节AES密钥按字节转成十六进制得到。
 * iv: 16个0~9或a~f的字符，由8个随机字节转成十六进制得到。
 */
internal fun genRandomKeyAndIv(): Pair<String, String>? {
    return try {
        val kgen = KeyGenerator.getInstance("AES")
        val secureRandom = SecureRandom()
        kgen.init(128, secureRandom)
        val keyBytes = kgen.generateKey().encoded
        val keyStr = byte2String(keyBytes)

        val iv = ByteArray(8)
        secureRandom.nextBytes(iv)
        val ivStr = byte2String(iv)

        if (isValidKeyIv(keyStr, ivStr)) {
            Pair(keyStr, ivStr)
        } else null
    } catch (t: Throwable) {
        // Any exception, such as AES being unavailable, becomes null rather than propagating.
        null
    }
}

fun byte2String(b: ByteArray?): String {
    val sb = StringBuilder()
    b?.forEach {
        // Masking with 0xFF maps negative bytes to 0..255, so -1 becomes "ff" rather than a
        // sign-extended value.
        val temp = Integer.toHexString(0xFF and it.toInt())
        // Padding keeps every byte at two characters, so 0x0A gives "0a".
        if (temp.length == 1) {
            sb.append("0")
        }
        sb.append(temp)
    }
    return sb.toString()
}

fun isValidKeyIv(keyStr: String?, ivStr: String?): Boolean {
    // 32 and 16 are the hex lengths of a 16-byte key and an 8-byte IV.
    return !(keyStr == null || ivStr == null || keyStr.length != 32 || ivStr.length != 16)
}
