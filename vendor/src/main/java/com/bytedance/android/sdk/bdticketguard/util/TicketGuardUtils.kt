/*
 * Small helpers: a deprecated log forwarder, an equality check on the decoded bytes of two Base64
 * strings, a timer that pairs a block's result with its elapsed milliseconds, and a retry loop
 * that also returns which attempt succeeded.
 */
package com.bytedance.android.sdk.bdticketguard.util

import android.os.SystemClock
import android.util.Base64
import com.bytedance.android.sdk.bdticketguard.TGLog
import com.bytedance.android.sdk.bdticketguard.TicketGuardInnerFrameWork
import java.util.Arrays

@Deprecated("use TGLog instead", ReplaceWith("TGLog.d(TAG, msg)", "com.bytedance.android.sdk.bdticketguard.TGLog"))
fun log(msg: String) {
    TicketGuardInnerFrameWork.log(msg)
}

fun base64Equals(str1: String, str2: String): Boolean {
    // Any decode failure, such as malformed input, yields false rather than an exception.
    try {
        val bytes1 = Base64.decode(str1, Base64.DEFAULT)
        val bytes2 = Base64.decode(str2, Base64.DEFAULT)
        return if (bytes1 != null && bytes2 != null) {
            Arrays.equals(bytes1, bytes2)
        } else {
            false
        }
    } catch (e: Exception) {
        return false
    }
}

inline fun <T> measureElapsedTimeMs(block: () -> T): Pair<T, Long> {
    // elapsedRealtime is monotonic, so wall-clock changes do not distort the measured duration.
    val startTime = SystemClock.elapsedRealtime()
    return block() to (SystemClock.elapsedRealtime() - startTime)
}

//函数接受两个参数：maxAttempts 表示最大尝试次数，block 是一个函数
inline fun <T> retryWithMaxAttempts(
    maxAttempts: Int,
    block: () -> T
): Pair<Int, T> {
    require(maxAttempts > 0) { "maxAttempts must be greater than 0" }
    var lastError: Exception? = null
    for (attempt in 0..<maxAttempts) {
        try {
            // The returned index is zero-based: with maxAttempts 3 and success on the third try,
            // the result is paired with 2.
            return attempt to block()
        } catch (e: Exception) {
            lastError = e
            TGLog.e(
                "RetryWithMaxAttempts",
                "Attempt ${attempt + 1} failed, total $maxAttempts",
                e
            )
        }
    }
    // Reached only when every attempt threw; the last exception is rethrown.
    throw lastError!!
}
