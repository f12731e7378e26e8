/*
 * Holds a database diagnostic snapshot (top, slow, blocked and long-running queries, connection
 * stats, database and table sizes) and converts it to and from a BamValue JSON tree. toJson writes
 * each property under a snake_case key, and the companion fromJson reads the same keys back. Each
 * nested object or list element is handed to that type's own fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable with a null default, so any subset of metrics can be built or parsed.
 * databaseSize stays a String rather than a number.
 */
data class SupabaseMgmtPGDiagnosticMetrics(
    val topQueriesByTotalTime: List<SupabaseMgmtQueryStatsInfo>? = null,
    val topQueriesByFrequency: List<SupabaseMgmtQueryStatsInfo>? = null,
    val connectionStats: SupabaseMgmtConnectionStats? = null,
    val blockedQueries: List<SupabaseMgmtBlockedQueryInfo>? = null,
    val longRunningQueries: List<SupabaseMgmtLongRunningQueryInfo>? = null,
    val databaseSize: String? = null,
    val tableSizes: List<SupabaseMgmtTableSizeInfo>? = null,
    val slowQueries: List<SupabaseMgmtQueryStatsInfo>? = null
) : BamJsonSerializable {
    /**
     * These keys must match the ones fromJson reads, because renaming a key on only one side
     * breaks the round trip for that field.
     */
    override fun toJson() = bamObject(
        "top_queries_by_total_time" to bamValueOrNull(topQueriesByTotalTime),
        "top_queries_by_frequency" to bamValueOrNull(topQueriesByFrequency),
        "connection_stats" to bamValueOrNull(connectionStats),
        "blocked_queries" to bamValueOrNull(blockedQueries),
        "long_running_queries" to bamValueOrNull(longRunningQueries),
        "database_size" to bamValueOrNull(databaseSize),
        "table_sizes" to bamValueOrNull(tableSizes),
        "slow_queries" to bamValueOrNull(slowQueries)
    )

    companion object {
        // A null object yields null rather than an empty instance. The arguments are positional,
        // so their order must follow the constructor's parameter order. Three of the lists hold
        // SupabaseMgmtQueryStatsInfo, so swapping two of them would still compile.
        fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtPGDiagnosticMetrics? = json?.let {
            SupabaseMgmtPGDiagnosticMetrics(
                readList(it.fields["top_queries_by_total_time"]) { value -> readObject(value, SupabaseMgmtQueryStatsInfo::fromJson) },
                readList(it.fields["top_queries_by_frequency"]) { value -> readObject(value, SupabaseMgmtQueryStatsInfo::fromJson) },
                readObject(it.fields["connection_stats"], SupabaseMgmtConnectionStats::fromJson),
                readList(it.fields["blocked_queries"]) { value -> readObject(value, SupabaseMgmtBlockedQueryInfo::fromJson) },
                readList(it.fields["long_running_queries"]) { value -> readObject(value, SupabaseMgmtLongRunningQueryInfo::fromJson) },
                readString(it.fields["database_size"]),
                readList(it.fields["table_sizes"]) { value -> readObject(value, SupabaseMgmtTableSizeInfo::fromJson) },
                readList(it.fields["slow_queries"]) { value -> readObject(value, SupabaseMgmtQueryStatsInfo::fromJson) }
            )
        }
    }
}
