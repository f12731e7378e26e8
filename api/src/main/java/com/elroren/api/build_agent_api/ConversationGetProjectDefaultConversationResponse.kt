/*
 * Models the reply that returns a project's default conversation. It has the same shape and keys
 * as the fetch-conversation reply: a Data payload, a code and a msg. The payload is parsed and
 * written through ConversationConversation.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ConversationGetProjectDefaultConversationResponse(
    val data: ConversationConversation? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "Data" to bamValueOrNull(data),
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ConversationGetProjectDefaultConversationResponse? {
            if (json == null) return null
            return ConversationGetProjectDefaultConversationResponse(
                data = readObject(json.fields["Data"]) { ConversationConversation.fromJson(it) },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
