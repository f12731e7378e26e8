/*
 * Maps the followed-bots response to and from a BAM object keyed "data", "code" and "message".
 * toJson wraps each property with bamValueOrNull. fromJson reads the same keys back and hands the
 * "data" object to BotFollowedBots.fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BotListFollowedBotsResponse(
        val data: BotFollowedBots? = null,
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
        // A null object gives null rather than an empty response. A key missing from fields gives
        // a null lookup result, and that null goes to the matching reader.
        fun fromJson(json: BamValue.ObjectValue?): BotListFollowedBotsResponse? {
            if (json == null) {
                return null
            }
            return BotListFollowedBotsResponse(
                    data = json.fields["data"].readObject { v -> BotFollowedBots.fromJson(v) },
                    code = json.fields["code"].readDouble(),
                    message = json.fields["message"].readString()
            )
        }
    }
}
