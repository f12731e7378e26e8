/*
 * Shared helpers behind interface capabilities: URL-safe tokens drawn from one SecureRandom, a
 * format check every token must pass, a comparison without early exit, and posting of bridge
 * callbacks to the main looper.
 */
package com.elroren.web.android

import android.os.Handler
import android.os.Looper
import android.util.Base64
import java.security.SecureRandom

private val AndroidJavascriptInterfaceSecureRandom = SecureRandom()
/**
 * Lazy, so the main looper is looked up only when the first callback is posted.
 */
private val AndroidJavascriptInterfaceMainHandler by lazy {
    Handler(Looper.getMainLooper())
}
private const val CapabilityByteCount = 32
private const val MinimumCapabilityLength = 22

/**
 * Posts a callback coming from a JavascriptInterface object onto Android's main thread.
 */
fun postAndroidJavascriptInterfaceCallback(action: () -> Unit) {
    AndroidJavascriptInterfaceMainHandler.post(action)
}

internal fun newAndroidJavascriptInterfaceToken(): String {
    val bytes = ByteArray(CapabilityByteCount)
    AndroidJavascriptInterfaceSecureRandom.nextBytes(bytes)
    // 32 bytes encode to 43 characters without padding or line breaks, above the 22-character
    // minimum (22 × 6 = 132 bits).
    return Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
}

internal fun requireSafeCapabilityToken(token: String) {
    require(token.length >= MinimumCapabilityLength) {
        "Android JavaScript interface capability must contain at least 128 bits of entropy"
    }
    require(token.all { character ->
        character in 'a'..'z' ||
            character in 'A'..'Z' ||
            character in '0'..'9' ||
            character == '-' ||
            character == '_'
    }) {
        "Android JavaScript interface capability must be URL-safe"
    }
}

// Compares every position of the longer string so the running time does not reveal the first mismatch.
internal fun constantTimeEquals(expected: String, actual: String): Boolean {
    // A length difference seeds the result: "ab" against "abc" starts at 2 xor 3 = 1, which the
    // loop can never clear, so the result is false.
    var difference = expected.length xor actual.length
    for (index in 0 until maxOf(expected.length, actual.length)) {
        val first = expected.getOrElse(index) { '\u0000' }.code
        val second = actual.getOrElse(index) { '\u0000' }.code
        difference = difference or (first xor second)
    }
    return difference == 0
}
