/*
 * Wraps a list of BotBotInfo under "data" together with a code and a message. toJson passes the
 * list to bamValueOrNull as a whole. fromJson decodes "data" in two layers, first the list and
 * then each element as an object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class BotUserInterestsBotListResponse(
        val data: List<BotBotInfo>? = null,
        val code: Double? = null,
        val message: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue =
            bamObject(
                    "data" to bamValueOrNull(data),
                    "code" to bamValueOrNull(code),
                    "message" to bamValueOrNull(message)
            )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BotUserInterestsBotListResponse? {
            if (json == null) {
                return null
            }
            return BotUserInterestsBotListResponse(
                    data = json.fields["data"].readList { v -> v.readObject { o -> BotBotInfo.fromJson(o) } },
                    code = json.fields["code"].readDouble(),
                    message = json.fields["message"].readString()
            )
        }
    }
}
