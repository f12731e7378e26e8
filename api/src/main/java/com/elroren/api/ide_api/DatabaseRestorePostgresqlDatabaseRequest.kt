/*
 * Maps a request with a project id, a list of database ids, an env object and a timestamp to and
 * from a BamValue object. toJson writes each property under a snake_case key, and fromJson reads
 * those same keys back, so a key renamed in one method has to be renamed in the other.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class DatabaseRestorePostgresqlDatabaseRequest(
    val projectId: String? = null,
    val databaseIds: List<String>? = null,
    val env: CommonMemoryEnv? = null,
    val timestamp: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "database_ids" to bamValueOrNull(databaseIds),
        "env" to bamValueOrNull(env),
        "timestamp" to bamValueOrNull(timestamp),
    )

    companion object {
        // A null object gives a null request, not one whose fields are all null. The env field is
        // handed to CommonMemoryEnv.fromJson, and each item of database_ids goes through
        // readString.
        fun fromJson(json: BamValue.ObjectValue?): DatabaseRestorePostgresqlDatabaseRequest? {
            if (json == null) {
                return null
            }
            return DatabaseRestorePostgresqlDatabaseRequest(
                projectId = readString(json.fields["project_id"]),
                databaseIds = readList(json.fields["database_ids"]) { item -> readString(item) },
                env = CommonMemoryEnv.fromJson(json.fields["env"]),
                timestamp = readString(json.fields["timestamp"]),
            )
        }
    }
}
