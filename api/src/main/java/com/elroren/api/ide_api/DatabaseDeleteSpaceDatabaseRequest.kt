/*
 * Holds the space and database ids for a delete request and converts them to and from a BamValue
 * object. toJson and fromJson use the same keys, space_id and database_id, so a renamed key must
 * change in both.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DatabaseDeleteSpaceDatabaseRequest(
    val spaceId: String? = null,
    val databaseId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "space_id" to bamValueOrNull(spaceId),
            "database_id" to bamValueOrNull(databaseId),
        )
    }

    companion object {
        /**
         * A null object gives null. Any other object always yields a request, with each field read
         * by readString from its own key.
         */
        fun fromJson(json: BamValue.ObjectValue?): DatabaseDeleteSpaceDatabaseRequest? {
            if (json == null) {
                return null
            }

            return DatabaseDeleteSpaceDatabaseRequest(
                spaceId = readString(json.fields["space_id"]),
                databaseId = readString(json.fields["database_id"]),
            )
        }
    }
}
