/*
 * Holds the paging input for listing meetings, a page size and a cursor, which are written to and
 * read from the limit and cursor keys.
 */
package com.elroren.api.claw_listening

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ListenListMeetingsRequest(
    val limit: Double? = null,
    val cursor: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "limit" to bamValueOrNull(limit),
        "cursor" to bamValueOrNull(cursor)
    )

    companion object {
        // A null json gives null; otherwise both fields are read from the keys that toJson writes.
        fun fromJson(json: BamValue.ObjectValue?): ListenListMeetingsRequest? = json?.let {
            ListenListMeetingsRequest(
                limit = readDouble(json.fields["limit"]),
                cursor = readString(json.fields["cursor"])
            )
        }
    }
}
