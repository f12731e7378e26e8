/*
 * Holds the fields of a member-list query (space id, search word, cursor and limit) and converts
 * them to and from a BAM object with snake_case keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PlaygroundPublishMemberListRequest(
    val spaceId: String? = null,
    val searchWord: String? = null,
    val cursorId: String? = null,
    val limit: Double? = null,
) : BamJsonSerializable {
    /**
     * limit is held as a Double and decoded with readDouble, so a count such as 20 is 20.0 on the
     * Kotlin side.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to bamValueOrNull(spaceId),
        "search_word" to bamValueOrNull(searchWord),
        "cursor_id" to bamValueOrNull(cursorId),
        "limit" to bamValueOrNull(limit)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundPublishMemberListRequest? {
            // A null object returns null instead of a request whose fields are all null.
            json ?: return null
            return PlaygroundPublishMemberListRequest(
                readString(json.fields["space_id"]),
                readString(json.fields["search_word"]),
                readString(json.fields["cursor_id"]),
                readDouble(json.fields["limit"])
            )
        }
    }
}
