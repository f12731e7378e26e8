/*
 * Bundles PostgreSQL diagnostic results for one database instance, converting them to and from a
 * BamValue object: ranked query statistics, connection counts, blocked and long-running queries,
 * and size figures. Properties are camelCase while the JSON keys are snake_case, and toJson and
 * fromJson list the same eight keys, so a renamed key must change in both. Nested entries are
 * built by each element type's own fromJson, so this class relies on those types keeping their own
 * key layouts.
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
 * 数据库实例的诊断指标数据响应
 * 用于返回PostgreSQL数据库的诊断信息
 */
public data class DatabasePGDiagnosticMetrics(
    /** 按总执行时间排序的热门查询 */
    public val topQueriesByTotalTime: List<DatabaseQueryStatsInfo>? =
        null,
    /** 按查询频率排序的热门查询 */
    public val topQueriesByFrequency: List<DatabaseQueryStatsInfo>? =
        null,
    /** 连接状态统计信息 */
    public val connectionStats: DatabaseConnectionStats? = null,
    /** 被阻塞的查询 */
    public val blockedQueries: List<DatabaseBlockedQueryInfo>? =
        null,
    /** 长时间运行的查询 */
    public val longRunningQueries: List<DatabaseLongRunningQueryInfo>? =
        null,
    /** 数据库总大小 */
    public val databaseSize: String? = null,
    /** 表大小 */
    public val tableSizes: List<DatabaseTableSizeInfo>? =
        null,
    /** 慢查询 */
    public val slowQueries: List<DatabaseQueryStatsInfo>? =
        null,
) : BamJsonSerializable {
    /**
     * These key strings are the wire names that fromJson looks up, so the two sets of keys must
     * stay identical.
     */
    public override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "top_queries_by_total_time" to topQueriesByTotalTime.bamValueOrNull(),
            "top_queries_by_frequency" to topQueriesByFrequency.bamValueOrNull(),
            "connection_stats" to connectionStats.bamValueOrNull(),
            "blocked_queries" to blockedQueries.bamValueOrNull(),
            "long_running_queries" to longRunningQueries.bamValueOrNull(),
            "database_size" to databaseSize.bamValueOrNull(),
            "table_sizes" to tableSizes.bamValueOrNull(),
            "slow_queries" to slowQueries.bamValueOrNull(),
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DatabasePGDiagnosticMetrics? =
            json?.let {
                // Three properties share the element type DatabaseQueryStatsInfo, so the
                // total-time, frequency and slow-query keys must stay paired with the right
                // property. Swapping two of them would still compile.
                DatabasePGDiagnosticMetrics(
                    topQueriesByTotalTime = it.fields["top_queries_by_total_time"].let { v ->
                        v.readList { p0 -> p0.readObject { p0 -> DatabaseQueryStatsInfo.fromJson(p0) } }
                    },
                    topQueriesByFrequency = it.fields["top_queries_by_frequency"].let { v ->
                        v.readList { p0 -> p0.readObject { p0 -> DatabaseQueryStatsInfo.fromJson(p0) } }
                    },
                    connectionStats = it.fields["connection_stats"].readObject {
                        // Here it is the nested object supplied by readObject, not the outer json,
                        // because the innermost lambda's implicit parameter takes precedence.
                        DatabaseConnectionStats.fromJson(
                            it,
                        )
                    },
                    blockedQueries = it.fields["blocked_queries"].let { v ->
                        v.readList { p0 -> p0.readObject { p0 -> DatabaseBlockedQueryInfo.fromJson(p0) } }
                    },
                    longRunningQueries = it.fields["long_running_queries"].let { v ->
                        v.readList { p0 ->
                            p0.readObject {
                                // Likewise, it here is each list element's object, not the outer
                                // json.
                                DatabaseLongRunningQueryInfo.fromJson(
                                    it,
                                )
                            }
                        }
                    },
                    databaseSize = it.fields["database_size"].readString(),
                    tableSizes = it.fields["table_sizes"].let { v ->
                        v.readList { p0 -> p0.readObject { p0 -> DatabaseTableSizeInfo.fromJson(p0) } }
                    },
                    slowQueries = it.fields["slow_queries"].let { v ->
                        v.readList { p0 -> p0.readObject { p0 -> DatabaseQueryStatsInfo.fromJson(p0) } }
                    },
                )
            }
    }
}
