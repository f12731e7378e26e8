/*
 * Describes one query process by its pid, duration, state and SQL text, and converts it to and
 * from a BamValue object keyed by the property names.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SupabaseMgmtLongRunningQueryInfo
(
    /** 进程 ID */
    val pid: Double? = null,
    /** 持续时间 */
    val duration: String? = null,
    /** 状态 */
    val state: String? = null,
    /** SQL 查询 */
    val query: String? = null
): BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtLongRunningQueryInfo? {
            if (json == null) {
                return null
            }
            return SupabaseMgmtLongRunningQueryInfo(
                pid = readDouble(json.fields["pid"]),
                duration = readString(json.fields["duration"]),
                state = readString(json.fields["state"]),
                query = readString(json.fields["query"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "pid" to bamValueOrNull(pid),
        "duration" to bamValueOrNull(duration),
        "state" to bamValueOrNull(state),
        "query" to bamValueOrNull(query),
    )
}
