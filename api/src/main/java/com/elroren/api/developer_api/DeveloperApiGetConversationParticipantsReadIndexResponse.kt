/*
 * Models the reply to the participants read-index request, which holds a status code, a message
 * and two message-index strings, and converts it to and from a BamValue object. toJson and the
 * companion's fromJson use the same four snake_case keys, so both sides must change together.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class DeveloperApiGetConversationParticipantsReadIndexResponse(
    public val code: String? = null,
    public val msg: String? = null,
    public val readMessageIndex: String? = null,
    public val endMessageIndex: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
        "read_message_index" to readMessageIndex.bamValueOrNull(),
        "end_message_index" to endMessageIndex.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetConversationParticipantsReadIndexResponse? {
            if (json == null) {
                return null
            }
            return DeveloperApiGetConversationParticipantsReadIndexResponse(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
                readMessageIndex = json.fields["read_message_index"].readString(),
                endMessageIndex = json.fields["end_message_index"].readString(),
            )
        }
    }
}
