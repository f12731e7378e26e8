/*
 * Holds the query for a page of database restore history: which project, commit and environment,
 * how many entries to return and where to resume. toJson and fromJson must use the same snake_case
 * keys, or a round trip loses fields.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DatabaseListDatabaseRestoreHistoryRequest(
    val projectId: String? = null,
    val commitId: String? = null,
    val env: CommonMemoryEnv? = null,
    val limit: Double? = null,
    val cursor: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "commit_id" to bamValueOrNull(commitId),
        "env" to bamValueOrNull(env),
        "limit" to bamValueOrNull(limit),
        "cursor" to bamValueOrNull(cursor)
    )

    companion object {
        // Each key is read on its own, so an absent key affects only that property, and env is
        // decoded by CommonMemoryEnv.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): DatabaseListDatabaseRestoreHistoryRequest? {
            if (json == null) return null
            return DatabaseListDatabaseRestoreHistoryRequest(
                projectId = readString(json.fields["project_id"]),
                commitId = readString(json.fields["commit_id"]),
                env = CommonMemoryEnv.fromJson(json.fields["env"]),
                limit = readDouble(json.fields["limit"]),
                cursor = readString(json.fields["cursor"])
            )
        }
    }
}
