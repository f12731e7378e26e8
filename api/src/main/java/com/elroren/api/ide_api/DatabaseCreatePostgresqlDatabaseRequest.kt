/*
 * Holds three optional string identifiers and converts them to and from a BamValue.ObjectValue
 * under the project_id, user_id and space_id keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DatabaseCreatePostgresqlDatabaseRequest(
    val projectId: String? = null,
    val userId: String? = null,
    val spaceId: String? = null,
) : BamJsonSerializable {
    /**
     * Every key is always passed to bamObject, and bamValueOrNull decides how a null property is
     * encoded.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "project_id" to projectId.bamValueOrNull(),
            "user_id" to userId.bamValueOrNull(),
            "space_id" to spaceId.bamValueOrNull(),
        )
    }

    companion object {
        /**
         * Returns null only when the input object is null; an absent key hands readString a null
         * field.
         */
        fun fromJson(json: BamValue.ObjectValue?): DatabaseCreatePostgresqlDatabaseRequest? {
            if (json == null) return null
            return DatabaseCreatePostgresqlDatabaseRequest(
                projectId = readString(json.fields["project_id"]),
                userId = readString(json.fields["user_id"]),
                spaceId = readString(json.fields["space_id"]),
            )
        }
    }
}
