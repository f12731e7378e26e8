/*
 * Holds a project id, a list of database ids, an env value and a timestamp, and converts them to
 * and from a BamValue object keyed by snake_case names. toJson writes the same keys that fromJson
 * reads, so renaming a key in one needs the same change in the other.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Every field is nullable and defaults to null, so a request can be built with any subset of
 * values.
 */
public data class DatabaseCheckRestorePossibilityRequest(
    public val projectId: String? = null,
    public val databaseIds: List<String>? = null,
    public val env: CommonMemoryEnv? = null,
    public val timestamp: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "database_ids" to bamValueOrNull(databaseIds),
        "env" to bamValueOrNull(env),
        "timestamp" to bamValueOrNull(timestamp)
    )

    public companion object {
        // A null input gives null rather than an empty request. Otherwise databaseIds is read
        // element by element as strings, and env is passed to CommonMemoryEnv.fromJson.
        public fun fromJson(json: BamValue.ObjectValue?): DatabaseCheckRestorePossibilityRequest? = if (json == null) {
            null
        } else {
            DatabaseCheckRestorePossibilityRequest(
                projectId = json.fields["project_id"].readString(),
                databaseIds = json.fields["database_ids"].readList { it.readString() },
                env = CommonMemoryEnv.fromJson(json.fields["env"]),
                timestamp = json.fields["timestamp"].readString()
            )
        }
    }
}
