/*
 * Detects repeated external launches. shouldConsume uses the injected clock and remembers only the
 * latest launch to decide whether a new one should be handled; externalLaunchDedupKey builds a
 * string key from a URL and an optional message id.
 */
package com.elroren.launcher

const val DEFAULT_EXTERNAL_LAUNCH_DEDUP_WINDOW_MILLIS = 3_000L

fun externalLaunchDedupKey(normalizedUrl: String, nativeMessageId: String?): String {
    val normalizedMessageId = nativeMessageId?.takeIf { it.isNotBlank() }
    // A blank id gives the bare URL, otherwise "id|url"; neither part is trimmed here.
    return normalizedMessageId?.let { "$it|$normalizedUrl" } ?: normalizedUrl
}

class ExternalLaunchCoordinator(
    private val nowMillis: () -> Long,
    private val dedupWindowMillis: Long = DEFAULT_EXTERNAL_LAUNCH_DEDUP_WINDOW_MILLIS,
) {
    data class RecentExternalLaunch(
        val normalizedUrl: String,
        val nativeMessageId: String?,
        val receivedAtMillis: Long,
    )

    private var recent: RecentExternalLaunch? = null

    /**
     * Only the last launch is compared, so URLs A, B, A inside the window are all consumed, and a
     * gap of exactly the window still counts as a duplicate.
     */
    fun shouldConsume(openUrl: String?, nativeMessageId: String? = null): Boolean {
        val normalizedUrl = openUrl?.trim()?.takeIf { it.isNotBlank() } ?: return false
        val normalizedMessageId = nativeMessageId?.trim()?.takeIf { it.isNotBlank() }
        val now = nowMillis()
        val previous = recent
        // The launch is recorded before the check, so duplicates restart the window: the same URL
        // at 0, 2000 and 4000 ms with no ids gives true, false, false.
        recent = RecentExternalLaunch(normalizedUrl, normalizedMessageId, now)
        // The same URL within the window is a duplicate unless both launches carry different message ids.
        return previous == null ||
            now - previous.receivedAtMillis > dedupWindowMillis ||
            previous.normalizedUrl != normalizedUrl ||
            (previous.nativeMessageId != null &&
                normalizedMessageId != null &&
                previous.nativeMessageId != normalizedMessageId)
    }
}
