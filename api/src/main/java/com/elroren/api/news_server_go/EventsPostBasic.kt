/*
 * Converts a post's content and bot identifier between this data class and a BamValue object.
 * toJson and fromJson share the keys content and bot_id, so both must change together.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class EventsPostBasic(
    val content: String? = null,
    val botId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "content" to bamValueOrNull(content),
            "bot_id" to bamValueOrNull(botId),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EventsPostBasic? {
            // A null input object yields null rather than an instance whose fields are all null.
            if (json == null) return null
            return EventsPostBasic(
                content = readString(json.fields["content"]),
                botId = readString(json.fields["bot_id"]),
            )
        }
    }
}
