/*
 * Carries a request to restore PostgreSQL databases for a project, along with the target env, a
 * timestamp and a commit id, in BAM form. The ids and the timestamp are Strings in Kotlin but go
 * through the int64 helpers in both directions. The env is handled by CommonMemoryEnv.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class DatabaseRestorePostgresqlDatabaseRPCRequest(
    val projectId: String? = null,
    val databaseIds: List<String>? = null,
    val env: CommonMemoryEnv? = null,
    val timestamp: String? = null,
    val commitId: String? = null,
) : BamJsonSerializable {
    /**
     * database_ids uses the list form of the int64 helper, which matches fromJson, where readList
     * applies readInt64 to each element.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamInt64NumberOrNull(projectId),
        "database_ids" to bamInt64ListOrNull(databaseIds),
        "env" to bamValueOrNull(env),
        "timestamp" to bamInt64NumberOrNull(timestamp),
        "commit_id" to bamValueOrNull(commitId),
    )

    companion object {
        // The raw env field goes straight to CommonMemoryEnv.fromJson without readObject, so how a
        // missing env is handled depends on that method.
        fun fromJson(json: BamValue.ObjectValue?): DatabaseRestorePostgresqlDatabaseRPCRequest? {
            if (json == null) return null
            return DatabaseRestorePostgresqlDatabaseRPCRequest(
                projectId = readInt64(json.fields["project_id"]),
                databaseIds = readList(json.fields["database_ids"]) { value -> readInt64(value) },
                env = CommonMemoryEnv.fromJson(json.fields["env"]),
                timestamp = readInt64(json.fields["timestamp"]),
                commitId = readString(json.fields["commit_id"]),
            )
        }
    }
}
