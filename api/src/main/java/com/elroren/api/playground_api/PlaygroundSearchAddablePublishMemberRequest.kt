/*
 * Holds four optional query fields, three strings and a numeric limit. They are written to and
 * read back from a BAM JSON object whose keys are snake_case forms of the property names.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PlaygroundSearchAddablePublishMemberRequest(
    val spaceId: String? = null,
    val searchWord: String? = null,
    val cursorId: String? = null,
    val limit: Double? = null,
) : BamJsonSerializable {
    /**
     * Every key is passed to `bamObject`, even for null properties. What a null becomes is decided
     * by `bamValueOrNull` and `bamObject`.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "space_id" to spaceId.bamValueOrNull(),
            "search_word" to searchWord.bamValueOrNull(),
            "cursor_id" to cursorId.bamValueOrNull(),
            "limit" to limit.bamValueOrNull(),
        )

    companion object {
        // Returns null only when the whole object is null. A missing or ill-typed field is handled
        // by `readString` or `readDouble`. The arguments are positional, so their order must match
        // the constructor's.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundSearchAddablePublishMemberRequest? =
            if (json == null) {
                null
            } else {
                PlaygroundSearchAddablePublishMemberRequest(
                    readString(json.fields["space_id"]),
                    readString(json.fields["search_word"]),
                    readString(json.fields["cursor_id"]),
                    readDouble(json.fields["limit"]),
                )
            }
    }
}
