/*
 * Represents one page of followed bots: a list of BotBotInfo entries, a has_more flag and a cursor
 * string. fromJson builds each list element through readObject and BotBotInfo.fromJson, while
 * toJson turns the list back into a value through bamValueOrNull.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class BotFollowedBots(
    val bots: List<BotBotInfo>? = null,
    val hasMore: Boolean? = null,
    val cursor: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bots" to bots.bamValueOrNull(),
        "has_more" to hasMore.bamValueOrNull(),
        "cursor" to cursor.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BotFollowedBots? {
            if (json == null) return null
            return BotFollowedBots(
                bots = json.fields["bots"].readList { item: BamValue -> item.readObject { b: BamValue.ObjectValue -> BotBotInfo.fromJson(b) } },
                hasMore = json.fields["has_more"].readBoolean(),
                cursor = json.fields["cursor"].readString(),
            )
        }
    }
}
