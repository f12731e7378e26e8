/*
 * Models one page of displayed events: the events, a code and message, and the paging fields
 * hasMore and nextCursor. toJson and fromJson use the same keys, with hasMore and nextCursor
 * mapped to "has_more" and "next_cursor".
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class NewEventsListDisplayedEventResponse(
    val data: List<NewEventsBotEvents>? = null,
    val code: Double? = null,
    val message: String? = null,
    val hasMore: Boolean? = null,
    val nextCursor: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to data.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
        "has_more" to hasMore.bamValueOrNull(),
        "next_cursor" to nextCursor.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): NewEventsListDisplayedEventResponse? {
            if (json == null) {
                return null
            }
            // Every key is looked up even if absent. Each element of "data" is first read as an
            // object and then built by NewEventsBotEvents.fromJson, while "has_more" goes through
            // readBoolean.
            return NewEventsListDisplayedEventResponse(
                data = json.fields["data"].readList { it.readObject { NewEventsBotEvents.fromJson(it) } },
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString(),
                hasMore = json.fields["has_more"].readBoolean(),
                nextCursor = json.fields["next_cursor"].readString(),
            )
        }
    }
}
