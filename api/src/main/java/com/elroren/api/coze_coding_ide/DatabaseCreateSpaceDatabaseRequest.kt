/*
 * Holds the space id for a space-database creation call and converts it to and from a BamValue
 * object under the single key space_id.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DatabaseCreateSpaceDatabaseRequest(
    val spaceId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to bamValueOrNull(spaceId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DatabaseCreateSpaceDatabaseRequest? {
            // Null input gives null, not a request with a null spaceId.
            if (json == null) return null
            return DatabaseCreateSpaceDatabaseRequest(
                spaceId = readString(json.fields["space_id"]),
            )
        }
    }
}
