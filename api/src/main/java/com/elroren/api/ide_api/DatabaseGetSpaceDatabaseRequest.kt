/*
 * Pairs a space id with a database id and maps them to and from a JSON object keyed space_id and
 * database_id. Both directions use the same keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DatabaseGetSpaceDatabaseRequest(
    val spaceId: String? = null,
    val databaseId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to spaceId.bamValueOrNull(),
        "database_id" to databaseId.bamValueOrNull(),
    )

    companion object {
        // Only a null argument gives null. Any present object produces a request, even when both
        // ids read back as null.
        fun fromJson(json: BamValue.ObjectValue?): DatabaseGetSpaceDatabaseRequest? {
            if (json == null) return null
            return DatabaseGetSpaceDatabaseRequest(
                spaceId = json.fields["space_id"].readString(),
                databaseId = json.fields["database_id"].readString(),
            )
        }
    }
}
