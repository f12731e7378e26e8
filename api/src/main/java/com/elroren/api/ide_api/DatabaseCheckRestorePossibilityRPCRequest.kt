/*
 * Describes a restore-possibility check for a project's databases at a given time, in its RPC
 * form. The ids and the timestamp are Strings in Kotlin but are written with the int64 number
 * helpers and read back with readInt64, while env is a nested object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList

data class DatabaseCheckRestorePossibilityRPCRequest(
    val projectId: String? = null,
    val databaseIds: List<String>? = null,
    val env: CommonMemoryEnv? = null,
    val timestamp: String? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "project_id" to bamInt64NumberOrNull(projectId),
        "database_ids" to bamInt64ListOrNull(databaseIds),
        "env" to bamValueOrNull(env),
        "timestamp" to bamInt64NumberOrNull(timestamp),
    )

    companion object {
        fun fromJson(json: ObjectValue?): DatabaseCheckRestorePossibilityRPCRequest? {
            if (json == null) {
                return null
            }
            return DatabaseCheckRestorePossibilityRPCRequest(
                projectId = readInt64(json.fields["project_id"]),
                databaseIds = readList(json.fields["database_ids"]) { item -> readInt64(item) },
                env = CommonMemoryEnv.fromJson(json.fields["env"]),
                timestamp = readInt64(json.fields["timestamp"]),
            )
        }

    }
}
