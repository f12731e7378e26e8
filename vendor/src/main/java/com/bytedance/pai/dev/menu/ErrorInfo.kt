/*
 * Holds one error's message, optional stack, timestamp and kind, each with a default.
 */
package com.bytedance.pai.dev.menu

import androidx.annotation.Keep

@Keep
data class ErrorInfo(
    val message: String = "",
    val stack: String? = null,
    val timestamp: Long = 0L,
    val type: ErrorType = ErrorType.UNKNOWN,
)
