/*
 * Builds the request for diagnosing one database within a project and environment. It writes
 * project_id, env and database_id into a BamValue object and reads them back from the same keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DatabaseDiagnoseDatabaseRequest(
    val projectId: String? = null,
    val env: CommonMemoryEnv? = null,
    val databaseId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "project_id" to bamValueOrNull(projectId),
            "env" to bamValueOrNull(env),
            "database_id" to bamValueOrNull(databaseId),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DatabaseDiagnoseDatabaseRequest? {
            if (json == null) {
                return null
            }

            return DatabaseDiagnoseDatabaseRequest(
                projectId = readString(json.fields["project_id"]),
                env = CommonMemoryEnv.fromJson(json.fields["env"]),
                databaseId = readString(json.fields["database_id"]),
            )
        }
    }
}
