/*
 * Holds a snapshot of PostgreSQL diagnostics (query rankings, connection stats, blocked and
 * long-running queries, database and table sizes) and converts it to and from a BamValue object
 * tree. toJson writes each property under a snake_case key, and fromJson reads those same keys
 * back, handing every nested object to that type's own fromJson. The two methods must keep their
 * key strings in step, or a round trip drops that field. All properties are nullable with null
 * defaults, so a partial payload still builds an instance.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * PostgreSQL 诊断指标
 */
data class SupabaseMgmtPGDiagnosticMetrics(
    val topQueriesByTotalTime: List<SupabaseMgmtQueryStatsInfo>? = null,

    val topQueriesByFrequency: List<SupabaseMgmtQueryStatsInfo>? = null,

    val connectionStats: SupabaseMgmtConnectionStats? = null,

    val blockedQueries: List<SupabaseMgmtBlockedQueryInfo>? = null,

    val longRunningQueries: List<SupabaseMgmtLongRunningQueryInfo>? = null,

    val databaseSize: String? = null,

    val tableSizes: List<SupabaseMgmtTableSizeInfo>? = null,

    val slowQueries: List<SupabaseMgmtQueryStatsInfo>? = null,
) : BamJsonSerializable {

    /**
     * Keys are listed in constructor order. Renaming one means changing the matching lookup in
     * fromJson as well.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "top_queries_by_total_time" to topQueriesByTotalTime.bamValueOrNull(),
            "top_queries_by_frequency" to topQueriesByFrequency.bamValueOrNull(),
            "connection_stats" to connectionStats.bamValueOrNull(),
            "blocked_queries" to blockedQueries.bamValueOrNull(),
            "long_running_queries" to longRunningQueries.bamValueOrNull(),
            "database_size" to databaseSize.bamValueOrNull(),
            "table_sizes" to tableSizes.bamValueOrNull(),
            "slow_queries" to slowQueries.bamValueOrNull(),
        )
    }

    companion object {
        /**
         * Returns null only when the input object itself is null. Otherwise it always builds an
         * instance, each field taking whatever readList, readObject or readString yields for its
         * key. Three of the lists share SupabaseMgmtQueryStatsInfo as their element type.
         */
        fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtPGDiagnosticMetrics? {
            if (json == null) return null
            return SupabaseMgmtPGDiagnosticMetrics(
                topQueriesByTotalTime = json.fields["top_queries_by_total_time"].readList { it.readObject { v -> SupabaseMgmtQueryStatsInfo.fromJson(v) } },
                topQueriesByFrequency = json.fields["top_queries_by_frequency"].readList { it.readObject { v -> SupabaseMgmtQueryStatsInfo.fromJson(v) } },
                connectionStats = json.fields["connection_stats"].readObject { v -> SupabaseMgmtConnectionStats.fromJson(v) },
                blockedQueries = json.fields["blocked_queries"].readList { it.readObject { v -> SupabaseMgmtBlockedQueryInfo.fromJson(v) } },
                longRunningQueries = json.fields["long_running_queries"].readList { it.readObject { v -> SupabaseMgmtLongRunningQueryInfo.fromJson(v) } },
                databaseSize = json.fields["database_size"].readString(),
                tableSizes = json.fields["table_sizes"].readList { it.readObject { v -> SupabaseMgmtTableSizeInfo.fromJson(v) } },
                slowQueries = json.fields["slow_queries"].readList { it.readObject { v -> SupabaseMgmtQueryStatsInfo.fromJson(v) } },
            )
        }
    }

}
