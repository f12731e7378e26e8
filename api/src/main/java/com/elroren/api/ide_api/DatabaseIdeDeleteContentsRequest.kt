/*
 * Carries a database ID and content IDs for a batch delete, and converts to and from a BamValue
 * object using the same snake_case keys in both directions.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/* Request to delete contents in batches */
data class DatabaseIdeDeleteContentsRequest(
    // Database ID.
    val databaseId: String? = null,

    // IDs of the contents to delete.
    val ids: String? = null,
) : BamJsonSerializable {
    /**
     * database_id goes through the int64 helper and is read back with readInt64, while ids is
     * written as a plain value, so that one field holds all the IDs as a single string.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "database_id" to databaseId.bamInt64NumberOrNull(),
            "ids" to ids.bamValueOrNull(),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DatabaseIdeDeleteContentsRequest? {
            // Null input returns null instead of an empty request.
            if (json == null) return null
            return DatabaseIdeDeleteContentsRequest(
                databaseId = readInt64(json.fields["database_id"]),
                ids = readString(json.fields["ids"]),
            )
        }
    }
}
