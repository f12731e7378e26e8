/*
 * Holds three ids (project, user and space) and converts them to and from a BamValue object under
 * snake_case keys. The keys are the same in both directions.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * All three ids default to null, so callers can set only the ones they have.
 */
public data class DatabaseCreatePostgresqlDatabaseRequest(
    public val projectId: String? = null,
    public val userId: String? = null,
    public val spaceId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "user_id" to bamValueOrNull(userId),
        "space_id" to bamValueOrNull(spaceId)
    )

    public companion object {
        // A null object returns null. Otherwise project_id, user_id and space_id are each read as
        // strings, matching the keys that toJson writes.
        public fun fromJson(json: BamValue.ObjectValue?): DatabaseCreatePostgresqlDatabaseRequest? = if (json == null) {
            null
        } else {
            DatabaseCreatePostgresqlDatabaseRequest(
                projectId = json.fields["project_id"].readString(),
                userId = json.fields["user_id"].readString(),
                spaceId = json.fields["space_id"].readString()
            )
        }
    }
}
