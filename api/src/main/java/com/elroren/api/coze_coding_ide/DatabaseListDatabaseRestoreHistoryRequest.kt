/*
 * Carries the query for listing restore history (project and commit ids, an environment, a limit
 * and a cursor), which is written to a BAM object with snake_case keys and read back by fromJson.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class DatabaseListDatabaseRestoreHistoryRequest(
    public val projectId: String? = null,
    public val commitId: String? = null,
    public val env: CommonMemoryEnv? = null,
    public val limit: Double? = null,
    public val cursor: String? = null,
) : BamJsonSerializable {
    /**
     * Property names map to snake_case keys here, for example projectId to "project_id"; fromJson
     * must read the same keys for a round trip to work.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "commit_id" to bamValueOrNull(commitId),
        "env" to bamValueOrNull(env),
        "limit" to bamValueOrNull(limit),
        "cursor" to bamValueOrNull(cursor)
    )

    public companion object {
        // A null object yields null; env is handed to CommonMemoryEnv.fromJson, while the other
        // fields use readString or readDouble.
        public fun fromJson(json: BamValue.ObjectValue?): DatabaseListDatabaseRestoreHistoryRequest? = json?.let {
            DatabaseListDatabaseRestoreHistoryRequest(
                projectId = readString(it.fields["project_id"]),
                commitId = readString(it.fields["commit_id"]),
                env = CommonMemoryEnv.fromJson(it.fields["env"]),
                limit = readDouble(it.fields["limit"]),
                cursor = readString(it.fields["cursor"])
            )
        }
    }
}
