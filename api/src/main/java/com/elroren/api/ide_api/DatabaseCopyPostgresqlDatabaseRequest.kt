/*
 * Maps a request to copy one database into a target project to and from a BAM JSON object. toJson
 * and fromJson use the same snake_case keys, so a value can make a round trip. The three ids are
 * plain strings, but spaceId, though a String in Kotlin, goes through the Int64 writer and reader.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DatabaseCopyPostgresqlDatabaseRequest(
    val sourceDatabaseId: String? = null,
    val targetProjectId: String? = null,
    val ownerId: String? = null,
    val spaceId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "source_database_id" to bamValueOrNull(sourceDatabaseId),
        "target_project_id" to bamValueOrNull(targetProjectId),
        "owner_id" to bamValueOrNull(ownerId),
        "space_id" to bamInt64NumberOrNull(spaceId),
    )

    companion object {
        fun fromJson(json: ObjectValue?): DatabaseCopyPostgresqlDatabaseRequest? {
            // A null object gives a null request, not a request whose fields are all null.
            if (json == null) return null
            return DatabaseCopyPostgresqlDatabaseRequest(
                sourceDatabaseId = readString(json.fields["source_database_id"]),
                targetProjectId = readString(json.fields["target_project_id"]),
                ownerId = readString(json.fields["owner_id"]),
                spaceId = readInt64(json.fields["space_id"]),
            )
        }
    }
}
