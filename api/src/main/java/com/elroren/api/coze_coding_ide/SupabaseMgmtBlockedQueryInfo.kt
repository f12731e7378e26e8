/*
 * Holds one pairing of a blocked database query with the query blocking it, and converts it to and
 * from a snake_case JSON object. toJson writes each property under its snake_case key, and
 * fromJson reads the same five keys back, so any key that is added or renamed must change in both
 * places.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * Every property defaults to null, so an instance can be built from a partial object. Both process
 * ids are held as Double.
 */
data class SupabaseMgmtBlockedQueryInfo(
    val blockedPid: Double? = null,
    val blockedQuery: String? = null,
    val blockingPid: Double? = null,
    val blockingQuery: String? = null,
    val blockedDuration: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "blocked_pid" to bamValueOrNull(blockedPid),
            "blocked_query" to bamValueOrNull(blockedQuery),
            "blocking_pid" to bamValueOrNull(blockingPid),
            "blocking_query" to bamValueOrNull(blockingQuery),
            "blocked_duration" to bamValueOrNull(blockedDuration)
        )

    companion object {
        // Returns null only when json is null. Otherwise it always builds an instance, with each
        // field read from its own key in json.fields.
        fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtBlockedQueryInfo? =
            json?.let {
                SupabaseMgmtBlockedQueryInfo(
                    blockedPid = readDouble(json.fields["blocked_pid"]),
                    blockedQuery = readString(json.fields["blocked_query"]),
                    blockingPid = readDouble(json.fields["blocking_pid"]),
                    blockingQuery = readString(json.fields["blocking_query"]),
                    blockedDuration = readString(json.fields["blocked_duration"])
                )
            }
    }
}
