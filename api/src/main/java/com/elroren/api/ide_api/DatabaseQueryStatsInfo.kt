/*
 * Describes statistics for one database query: the query text, the call count, the average and
 * total milliseconds, and the row count, all as a BAM-serializable value. The counts are held as
 * Strings but pass through the int64 helpers, while the timings are Doubles.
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

data class DatabaseQueryStatsInfo(
    val query: String? = null,
    val calls: String? = null,
    val avgMs: Double? = null,
    val totalMs: Double? = null,
    val rows: String? = null,
) : BamJsonSerializable {
    /**
     * calls and rows pair the int64 helper with readInt64 in fromJson, and avg_ms and total_ms
     * pair the generic helper with readDouble, so the writer and reader for each key must change
     * together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "query" to bamValueOrNull(query),
        "calls" to bamInt64NumberOrNull(calls),
        "avg_ms" to bamValueOrNull(avgMs),
        "total_ms" to bamValueOrNull(totalMs),
        "rows" to bamInt64NumberOrNull(rows),
    )

    companion object {
        // Returns null only for a null object, and otherwise fills every field from its key.
        fun fromJson(json: BamValue.ObjectValue?): DatabaseQueryStatsInfo? {
            if (json == null) return null
            return DatabaseQueryStatsInfo(
                query = readString(json.fields["query"]),
                calls = readInt64(json.fields["calls"]),
                avgMs = readDouble(json.fields["avg_ms"]),
                totalMs = readDouble(json.fields["total_ms"]),
                rows = readInt64(json.fields["rows"]),
            )
        }
    }
}
