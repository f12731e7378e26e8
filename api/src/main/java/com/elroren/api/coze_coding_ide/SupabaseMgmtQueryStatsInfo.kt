/*
 * Carries one SQL statement's execution statistics and converts it to and from a BamValue object.
 * calls and rows are held as strings but are written with bamInt64NumberOrNull and read with
 * readInt64, so in the JSON form they are 64-bit integers rather than text. The two timings are
 * doubles in both forms.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * 查询统计信息（SQL 执行统计信息）
 */
data class SupabaseMgmtQueryStatsInfo(
    val query: String? = null,

    val calls: String? = null,

    val avgMs: Double? = null,

    val totalMs: Double? = null,

    val rows: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "query" to query.bamValueOrNull(),
            "calls" to calls.bamInt64NumberOrNull(),
            "avg_ms" to avgMs.bamValueOrNull(),
            "total_ms" to totalMs.bamValueOrNull(),
            "rows" to rows.bamInt64NumberOrNull(),
        )
    }

    companion object {
        /**
         * A null input yields null. Otherwise each key is read with the reader that matches how
         * toJson wrote it, for example calls with readInt64 to pair with bamInt64NumberOrNull.
         */
        fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtQueryStatsInfo? {
            if (json == null) return null
            return SupabaseMgmtQueryStatsInfo(
                query = json.fields["query"].readString(),
                calls = json.fields["calls"].readInt64(),
                avgMs = json.fields["avg_ms"].readDouble(),
                totalMs = json.fields["total_ms"].readDouble(),
                rows = json.fields["rows"].readInt64(),
            )
        }
    }

}
