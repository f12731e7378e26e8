/*
 * Converts a request to copy a project's databases from a source project to a target project into
 * and out of a BAM JSON object. All four fields, space_id included, pass as plain strings through
 * bamValueOrNull and readString. The keys toJson writes are exactly the ones fromJson reads.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DatabaseCopyProjectPostgresqlDatabaseRequest(
    val sourceProjectId: String? = null,
    val targetProjectId: String? = null,
    val ownerId: String? = null,
    val spaceId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "source_project_id" to bamValueOrNull(sourceProjectId),
        "target_project_id" to bamValueOrNull(targetProjectId),
        "owner_id" to bamValueOrNull(ownerId),
        "space_id" to bamValueOrNull(spaceId),
    )

    companion object {
        fun fromJson(json: ObjectValue?): DatabaseCopyProjectPostgresqlDatabaseRequest? {
            // Returns null for a null object instead of an empty request.
            if (json == null) return null
            return DatabaseCopyProjectPostgresqlDatabaseRequest(
                sourceProjectId = readString(json.fields["source_project_id"]),
                targetProjectId = readString(json.fields["target_project_id"]),
                ownerId = readString(json.fields["owner_id"]),
                spaceId = readString(json.fields["space_id"]),
            )
        }
    }
}
