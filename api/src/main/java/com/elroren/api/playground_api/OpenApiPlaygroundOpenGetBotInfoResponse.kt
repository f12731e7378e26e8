/*
 * Wraps the reply to a bot info request: a nested BotOpenApiBotInfo plus code and msg. fromJson
 * passes the "data" object to BotOpenApiBotInfo.fromJson through readObject. toJson hands the
 * nested value back to bamValueOrNull.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class OpenApiPlaygroundOpenGetBotInfoResponse(
    val `data`: BotOpenApiBotInfo? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code is a String in Kotlin, but it goes out through bamInt64NumberOrNull, the int64 helper,
     * not the one used for msg.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "data" to bamValueOrNull(`data`),
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
        )

    companion object {
        // Reads code with readInt64, which mirrors the int64 write in toJson; data is built only
        // inside readObject's lambda.
        fun fromJson(json: BamValue.ObjectValue?): OpenApiPlaygroundOpenGetBotInfoResponse? =
            if (json == null) {
                null
            } else {
                OpenApiPlaygroundOpenGetBotInfoResponse(
                    `data` =
                        readObject(json.fields["data"]) { obj ->
                            BotOpenApiBotInfo.fromJson(obj)
                        },
                    code = readInt64(json.fields["code"]),
                    msg = readString(json.fields["msg"]),
                )
            }
    }
}
