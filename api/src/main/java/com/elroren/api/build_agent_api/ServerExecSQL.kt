/*
 * Wraps a single optional SQL string as an event and converts it to and from a BamValue object
 * under the "sql" key.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * SQL 执行事件。
 *
 * @property sql 要执行的 SQL 语句
 */
data class ServerExecSQL(
    val sql: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ServerExecSQL? {
            // A null object yields null, and a non-null one always yields an instance, with no
            // check that "sql" is present.
            if (json == null) return null
            return ServerExecSQL(
                sql = readString(json.fields["sql"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "sql" to bamValueOrNull(sql),
        )
    }
}
