/*
 * Holds statistics for one query (its text, call count, average and total milliseconds, and row
 * count) and converts them to and from a BamValue JSON tree. The snake_case keys used by toJson
 * and fromJson must stay in step.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * calls and rows are 64-bit counts held as String, so both sides use the int64 helpers instead of
 * bamValueOrNull or readString.
 */
data class SupabaseMgmtQueryStatsInfo(
    val query: String? = null,
    val calls: String? = null,
    val avgMs: Double? = null,
    val totalMs: Double? = null,
    val rows: String? = null
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "query" to bamValueOrNull(query),
        "calls" to bamInt64NumberOrNull(calls),
        "avg_ms" to bamValueOrNull(avgMs),
        "total_ms" to bamValueOrNull(totalMs),
        "rows" to bamInt64NumberOrNull(rows)
    )

    companion object {
        // A null object gives null, and each field is read by the same key toJson writes.
        fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtQueryStatsInfo? = json?.let {
            SupabaseMgmtQueryStatsInfo(
                readString(it.fields["query"]),
                readInt64(it.fields["calls"]),
                readDouble(it.fields["avg_ms"]),
                readDouble(it.fields["total_ms"]),
                readInt64(it.fields["rows"])
            )
        }
    }
}
