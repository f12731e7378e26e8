package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * Information about a blocked query and its blocker.
 *
 * @property blockedPid PID of the blocked query.
 * @property blockedQuery The blocked SQL query text.
 * @property blockingPid PID of the blocking query.
 * @property blockingQuery The blocking SQL query text.
 * @property blockedDuration How long the query has been blocked.
 */
data class SupabaseMgmtBlockedQueryInfo(
    val blockedPid: Double? = null,
    val blockedQuery: String? = null,
    val blockingPid: Double? = null,
    val blockingQuery: String? = null,
    val blockedDuration: String? = null,
) : BamJsonSerializable {
    /**
     * Keys here must match the ones fromJson reads. The PIDs go out as Double values because the
     * model holds them as Double.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "blocked_pid" to bamValueOrNull(blockedPid),
        "blocked_query" to bamValueOrNull(blockedQuery),
        "blocking_pid" to bamValueOrNull(blockingPid),
        "blocking_query" to bamValueOrNull(blockingQuery),
        "blocked_duration" to bamValueOrNull(blockedDuration),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtBlockedQueryInfo? {
            // A null object gives null, not an instance with every field null.
            if (json == null) return null
            // An absent key reaches its read helper as null. Every property is nullable, so a
            // partial object still builds.
            return SupabaseMgmtBlockedQueryInfo(
            blockedPid = json.fields["blocked_pid"].readDouble(),
            blockedQuery = json.fields["blocked_query"].readString(),
            blockingPid = json.fields["blocking_pid"].readDouble(),
            blockingQuery = json.fields["blocking_query"].readString(),
            blockedDuration = json.fields["blocked_duration"].readString(),
            )
        }
    }
}
