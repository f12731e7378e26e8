package com.elroren.data.conversation

// Values below 10^10 are taken as seconds and converted to milliseconds.
internal fun String?.toNormalizedTimestampMillis(): Long {
    // Null, non-numeric, zero or negative input gives 0. For example, 1700000000 becomes
    // 1700000000000 ms.
    val rawValue = this?.toLongOrNull()?.takeIf { it > 0L } ?: return 0L
    return if (rawValue < 10_000_000_000L) {
        rawValue * 1_000L
    } else {
        rawValue
    }
}
