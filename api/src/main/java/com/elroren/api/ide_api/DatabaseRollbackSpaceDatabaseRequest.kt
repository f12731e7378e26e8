/*
 * Maps a request naming a space, a single database and a timestamp to and from a BamValue object.
 * toJson writes the keys space_id, database_id and timestamp, and fromJson reads those same keys
 * back, so the two key lists must stay in step.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DatabaseRollbackSpaceDatabaseRequest(
    val spaceId: String? = null,
    val databaseId: String? = null,
    val timestamp: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to bamValueOrNull(spaceId),
        "database_id" to bamValueOrNull(databaseId),
        "timestamp" to bamValueOrNull(timestamp),
    )

    companion object {
        // A null object yields a null request, and each of the three fields is read with
        // readString.
        fun fromJson(json: BamValue.ObjectValue?): DatabaseRollbackSpaceDatabaseRequest? {
            if (json == null) {
                return null
            }
            return DatabaseRollbackSpaceDatabaseRequest(
                spaceId = readString(json.fields["space_id"]),
                databaseId = readString(json.fields["database_id"]),
                timestamp = readString(json.fields["timestamp"]),
            )
        }
    }
}
