/*
 * Has the same two fields and JSON keys as DatabaseGetSpaceDatabaseRequest but is a separate type,
 * so the compiler keeps a status query apart from a plain lookup.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DatabaseGetSpaceDatabaseStatusRequest(
    val spaceId: String? = null,
    val databaseId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to spaceId.bamValueOrNull(),
        "database_id" to databaseId.bamValueOrNull(),
    )

    companion object {
        // A null object returns null. Any other object yields a request whose two ids are each
        // read with readString.
        fun fromJson(json: BamValue.ObjectValue?): DatabaseGetSpaceDatabaseStatusRequest? {
            if (json == null) return null
            return DatabaseGetSpaceDatabaseStatusRequest(
                spaceId = json.fields["space_id"].readString(),
                databaseId = json.fields["database_id"].readString(),
            )
        }
    }
}
