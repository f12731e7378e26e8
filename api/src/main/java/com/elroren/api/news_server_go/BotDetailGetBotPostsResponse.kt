/*
 * Models the reply to a bot-posts request: a nested BotDetailBotPostsData payload with a numeric
 * code and a message. Serialization and parsing use the same three keys, so a value keeps its
 * fields through toJson and fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BotDetailGetBotPostsResponse(
    val data: BotDetailBotPostsData? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to data.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BotDetailGetBotPostsResponse? {
            if (json == null) return null
            return BotDetailGetBotPostsResponse(
                data = json.fields["data"].readObject { v: BamValue.ObjectValue -> BotDetailBotPostsData.fromJson(v) },
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString(),
            )
        }
    }
}
