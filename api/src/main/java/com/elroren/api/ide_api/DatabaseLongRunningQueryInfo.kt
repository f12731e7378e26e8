/*
 * Carries one long-running query entry (pid, duration, state and query text) between a BamValue
 * object and a Kotlin value. toJson writes each property under a key with the same name, and
 * fromJson reads those same keys back, so a value survives a round trip through the two methods.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/** 长时间运行的查询信息 */
public data class DatabaseLongRunningQueryInfo(
    /** 进程ID */
    public val pid: Double? = null,
    /** 查询持续时间 */
    public val duration: String? = null,
    /** 查询状态 */
    public val state: String? = null,
    /** 查询内容 */
    public val query: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "pid" to pid.bamValueOrNull(),
            "duration" to duration.bamValueOrNull(),
            "state" to state.bamValueOrNull(),
            "query" to query.bamValueOrNull(),
        )

    public companion object {
        // A null json gives null. Otherwise each field is read from its own key, with no check
        // that any key is present.
        public fun fromJson(json: BamValue.ObjectValue?): DatabaseLongRunningQueryInfo? =
            json?.let {
                DatabaseLongRunningQueryInfo(
                    pid = it.fields["pid"].readDouble(),
                    duration = it.fields["duration"].readString(),
                    state = it.fields["state"].readString(),
                    query = it.fields["query"].readString(),
                )
            }
    }
}
