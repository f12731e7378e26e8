package com.elroren.data.device

import com.elroren.api.BamValue
import com.elroren.api.claw.BenefitUserLevel
import com.elroren.domain.device.AgentProfile
import com.elroren.domain.query.DataQueryNamespace

private const val MillisecondsTimestampThreshold = 1_000_000_000_000L

internal val AgentProfileQueryNamespace: DataQueryNamespace<AgentProfile> = DataQueryNamespace("agent-profile")

// Values below the threshold are treated as seconds and converted to milliseconds.
internal fun String?.toEpochMillisOrNull(): Long? {
    val numeric = this?.toLongOrNull() ?: return null
    // Example: 1700000000 seconds becomes 1700000000000 ms; zero and negatives pass through
    // unchanged.
    return if (numeric in 1 until MillisecondsTimestampThreshold) numeric * 1_000 else numeric
}

internal fun deviceRealtimeAccountMatches(eventAccountId: String, currentOrganizationId: String): Boolean {
    val eventAccount = eventAccountId.normalizeRealtimeAccountId()
    // "-1" matches every account.
    if (eventAccount == "-1") return true
    return eventAccount == currentOrganizationId.normalizeRealtimeAccountId()
}

private fun String.normalizeRealtimeAccountId(): String {
    val normalized = trim()
    // "0" and an empty ID normalize alike, so they match each other.
    return if (normalized == "0") "" else normalized
}

/**
 * Null unless the wire value is a number that truncates to above zero.
 */
internal fun BenefitUserLevel?.toPositiveUserLevel(): Int? =
    (this?.wireValue as? BamValue.NumberValue)
        ?.value
        ?.toInt()
        ?.takeIf { it > 0 }
