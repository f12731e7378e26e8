/*
 * Models the reply to a create-session-conversation call: a numeric code, a message and a data
 * payload. fromJson reads this envelope and passes data to
 * SessionConversationCreateSessionConversationData.fromJson, which reads the nested conversation.
 * Parsing a reply therefore walks three levels of objects.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SessionConversationCreateSessionConversationResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: SessionConversationCreateSessionConversationData? = null,
) : BamJsonSerializable {
    /**
     * code, msg and data each go under the key fromJson reads, so a reply can be parsed back from
     * its own output.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        // A null object yields null rather than an empty response. This lets callers tell a
        // missing reply apart from a reply built with all fields null.
        fun fromJson(json: BamValue.ObjectValue?): SessionConversationCreateSessionConversationResponse? = json?.let {
            SessionConversationCreateSessionConversationResponse(
                code = it.fields["code"].readDouble(),
                msg = it.fields["msg"].readString(),
                data = it.fields["data"].readObject { value ->
                    SessionConversationCreateSessionConversationData.fromJson(value)
                },
            )
        }
    }
}
