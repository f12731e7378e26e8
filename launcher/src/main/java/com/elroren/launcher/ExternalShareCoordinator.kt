/*
 * Suppresses duplicate inbound external shares by fingerprint. claim admits a request only when
 * the same fingerprint is neither in flight nor consumed within the dedup window. Callers end each
 * successful claim with markConsumed, which starts the window at the time of consumption, or with
 * release, which frees the fingerprint at once.
 */
package com.elroren.launcher

class ExternalShareCoordinator(
    private val nowMillis: () -> Long,
    private val dedupWindowMillis: Long = EXTERNAL_SHARE_DEDUP_WINDOW_MILLIS,
) {
    data class RecentExternalShare(
        val fingerprint: String,
        val receivedAtMillis: Long,
    )

    /**
     * Only the last consumed share is remembered, so consuming a different share ends the window
     * for the earlier one.
     */
    private var recent: RecentExternalShare? = null
    private val inFlightFingerprints = linkedSetOf<String>()

    internal fun claim(request: CozeExternalShareRequest): Boolean {
        val nowMillis = nowMillis()
        val fingerprint = request.requestFingerprint()
        if (fingerprint in inFlightFingerprints) return false
        val duplicate = recent?.let { previous ->
            previous.fingerprint == fingerprint &&
                nowMillis - previous.receivedAtMillis <= dedupWindowMillis
        } == true
        if (duplicate) return false
        inFlightFingerprints += fingerprint
        return true
    }

    internal fun markConsumed(request: CozeExternalShareRequest) {
        val fingerprint = request.requestFingerprint()
        inFlightFingerprints -= fingerprint
        recent = RecentExternalShare(
            fingerprint = fingerprint,
            receivedAtMillis = nowMillis(),
        )
    }

    internal fun release(request: CozeExternalShareRequest) {
        inFlightFingerprints -= request.requestFingerprint()
    }
}
