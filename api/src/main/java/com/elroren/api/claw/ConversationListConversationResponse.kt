/*
 * Wraps a conversation-list reply as a numeric code, a message and an optional data page, and maps
 * it to and from a BamValue object under the keys code, msg and data.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ConversationListConversationResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: ConversationListConversationData? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ConversationListConversationResponse? {
            if (json == null) {
                return null
            }
            return ConversationListConversationResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { ConversationListConversationData.fromJson(it) }
            )
        }
    }
}
