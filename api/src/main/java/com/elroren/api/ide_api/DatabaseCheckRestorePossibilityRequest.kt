/*
 * Carries the same project, database list, environment and timestamp as the RPC request, but
 * writes every field as a plain value, so the ids and timestamp are read back with readString.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class DatabaseCheckRestorePossibilityRequest(
    val projectId: String? = null,
    val databaseIds: List<String>? = null,
    val env: CommonMemoryEnv? = null,
    val timestamp: String? = null,
) : BamJsonSerializable {
    /**
     * Using bamValueOrNull for the ids and timestamp, where the RPC request uses int64 helpers, is
     * the only difference in how the two requests serialize.
     */
    override fun toJson(): ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "database_ids" to bamValueOrNull(databaseIds),
        "env" to bamValueOrNull(env),
        "timestamp" to bamValueOrNull(timestamp),
    )

    companion object {
        // A null object gives a null request, not one with all fields null.
        fun fromJson(json: ObjectValue?): DatabaseCheckRestorePossibilityRequest? {
            if (json == null) {
                return null
            }
            return DatabaseCheckRestorePossibilityRequest(
                projectId = readString(json.fields["project_id"]),
                databaseIds = readList(json.fields["database_ids"]) { item -> readString(item) },
                env = CommonMemoryEnv.fromJson(json.fields["env"]),
                timestamp = readString(json.fields["timestamp"]),
            )
        }

    }
}
