/*
 * Holds the reply to a notification send, a numeric code and a message text, mapped to and from a
 * BamValue object under the keys code and message.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class MessageSendNotificationResponse(
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull()
    )

    companion object {
        // A null object yields a null response, while a present object with missing keys yields a
        // response whose fields keep their null defaults.
        fun fromJson(json: BamValue.ObjectValue?): MessageSendNotificationResponse? {
            if (json == null) return null
            return MessageSendNotificationResponse(
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString()
            )
        }
    }
}
