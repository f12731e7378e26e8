/*
 * Converts a delete-database request between this data class and a BamValue object, pairing
 * spaceId with the key space_id and databaseId with database_id in both directions.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DatabaseDeleteSpaceDatabaseRequest(
    val spaceId: String? = null,
    val databaseId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to bamValueOrNull(spaceId),
        "database_id" to bamValueOrNull(databaseId)
    )

    companion object {
        // A null object gives null rather than an empty request; otherwise each key is looked up
        // on its own and passed to readString.
        fun fromJson(json: BamValue.ObjectValue?): DatabaseDeleteSpaceDatabaseRequest? {
            if (json == null) return null
            return DatabaseDeleteSpaceDatabaseRequest(
                spaceId = readString(json.fields["space_id"]),
                databaseId = readString(json.fields["database_id"])
            )
        }
    }
}
