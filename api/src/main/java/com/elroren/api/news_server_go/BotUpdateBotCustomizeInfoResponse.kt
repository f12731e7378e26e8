/*
 * Holds the result of a customize-info update as a code and a message. The same two keys are
 * written by toJson and read back by fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class BotUpdateBotCustomizeInfoResponse(
        val code: Double? = null,
        val message: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue =
            bamObject(
                    "code" to bamValueOrNull(code),
                    "message" to bamValueOrNull(message)
            )

    companion object {
        // A null object returns null. Otherwise code is read with readDouble, so a whole number
        // such as 200 is held as 200.0, and message is read with readString.
        fun fromJson(json: BamValue.ObjectValue?): BotUpdateBotCustomizeInfoResponse? {
            if (json == null) {
                return null
            }
            return BotUpdateBotCustomizeInfoResponse(
                    code = json.fields["code"].readDouble(),
                    message = json.fields["message"].readString()
            )
        }
    }
}
