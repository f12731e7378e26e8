/*
 * Holds the reply to a conversation-settings update as a numeric code and a message, written to
 * and read from the "code" and "msg" keys.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class ConversationUpdateConversationSettingResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to code.bamValueOrNull(),
            "msg" to msg.bamValueOrNull(),
        )
    }

    public companion object {
        /**
         * A null object gives null; otherwise both fields are read by key, and code stays a Double
         * because it comes from readDouble.
         */
        public fun fromJson(json: BamValue.ObjectValue?): ConversationUpdateConversationSettingResponse? {
            if (json == null) return null
            return ConversationUpdateConversationSettingResponse(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
