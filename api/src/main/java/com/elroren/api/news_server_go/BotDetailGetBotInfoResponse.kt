/*
 * Models the reply to a bot-info lookup: a nested BotDetailBotData payload plus a numeric code and
 * a message. toJson writes the three properties under the same keys that fromJson reads, so a
 * value keeps its field names through both directions.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BotDetailGetBotInfoResponse(
    val data: BotDetailBotData? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to data.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BotDetailGetBotInfoResponse? {
            // A null object yields a null response, not one with all-null fields; the nested data
            // object is built by handing its JSON to BotDetailBotData.fromJson.
            if (json == null) return null
            return BotDetailGetBotInfoResponse(
                data = json.fields["data"].readObject { v: BamValue.ObjectValue -> BotDetailBotData.fromJson(v) },
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString(),
            )
        }
    }
}
