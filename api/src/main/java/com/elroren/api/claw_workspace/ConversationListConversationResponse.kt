/*
 * Wraps a conversation-list reply as a numeric code, a message string and a nested
 * ConversationListConversationData, converting the whole to and from a BamValue object.
 */
package com.elroren.api.claw_workspace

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
    val data: ConversationListConversationData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ConversationListConversationResponse? {
          if (json == null) return null
          return ConversationListConversationResponse(
            code = json.fields["code"].readDouble(),
            msg = json.fields["msg"].readString(),
            data = json.fields["data"].readObject{ ConversationListConversationData.fromJson(it) },
          )
        }
    }
}
