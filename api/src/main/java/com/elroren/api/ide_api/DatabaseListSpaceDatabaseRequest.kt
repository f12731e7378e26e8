/*
 * Converts a paging request for a space's databases, made up of a space id, a cursor id and a
 * limit, to and from a BamValue object. The keys are space_id, cursor_id and limit.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DatabaseListSpaceDatabaseRequest(
    val spaceId: String? = null,
    val cursorId: String? = null,
    val limit: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to bamValueOrNull(spaceId),
        "cursor_id" to bamValueOrNull(cursorId),
        "limit" to bamValueOrNull(limit),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?) : DatabaseListSpaceDatabaseRequest? {
            if (json == null) {
                return null
            }

            return DatabaseListSpaceDatabaseRequest(
                spaceId = readString(json.fields["space_id"]),
                cursorId = readString(json.fields["cursor_id"]),
                limit = readDouble(json.fields["limit"]),
            )
        }
    }
}
