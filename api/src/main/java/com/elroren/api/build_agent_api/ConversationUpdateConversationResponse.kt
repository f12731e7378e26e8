/*
 * Holds the code and message of an update-conversation reply. It converts them to and from a
 * BamValue object under the keys code and msg.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ConversationUpdateConversationResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ConversationUpdateConversationResponse? {
            if (json == null) return null
            return ConversationUpdateConversationResponse(
                readDouble(json.fields["code"]),
                readString(json.fields["msg"]),
            )
        }
    }
}
