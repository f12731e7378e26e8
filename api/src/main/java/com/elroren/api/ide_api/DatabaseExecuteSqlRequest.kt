/*
 * Carries a SQL query, a project id and an optional env to run it in, and converts them to and
 * from a JSON object under snake_case keys. The nested env is handled by CommonMemoryEnv's own
 * fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DatabaseExecuteSqlRequest(
    val sqlQuery: String? = null,
    val projectId: String? = null,
    val env: CommonMemoryEnv? = null
) : BamJsonSerializable {

    override fun toJson(): ObjectValue {
        return bamObject(
            "sql_query" to sqlQuery.bamValueOrNull(),
            "project_id" to projectId.bamValueOrNull(),
            "env" to env.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: ObjectValue?): DatabaseExecuteSqlRequest? {
            // fromJson returns null only for a null input; otherwise each field is read on its
            // own.
            if (json == null) return null
            return DatabaseExecuteSqlRequest(
                sqlQuery = json.fields["sql_query"].readString(),
                projectId = json.fields["project_id"].readString(),
                env = CommonMemoryEnv.fromJson(json.fields["env"])
            )
        }
    }
}
