/*
 * Holds the unfollow result as a code and a message. toJson encodes both through bamValueOrNull,
 * and fromJson decodes the same two keys, so a round trip keeps the same key names.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class BotUnfollowBotResponse(
        val code: Double? = null,
        val message: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue =
            bamObject(
                    "code" to bamValueOrNull(code),
                    "message" to bamValueOrNull(message)
            )

    companion object {
        // code is typed Double, so a whole-number status such as 0 is held as 0.0.
        fun fromJson(json: BamValue.ObjectValue?): BotUnfollowBotResponse? {
            if (json == null) {
                return null
            }
            return BotUnfollowBotResponse(
                    code = json.fields["code"].readDouble(),
                    message = json.fields["message"].readString()
            )
        }
    }
}
