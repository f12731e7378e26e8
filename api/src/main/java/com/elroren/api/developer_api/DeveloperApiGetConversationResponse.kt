/*
 * Models the reply to a conversation lookup and converts it to and from a BAM object keyed by
 * snake_case wire names. toJson and fromJson must use the same keys, or a round trip drops fields.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiGetConversationResponse(
    /**
     * 原字段名：conversation_id。
     */
    val conversationId: String? = null,
    /**
     * 原字段名：last_section_id。
     */
    val lastSectionId: String? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "conversation_id" to conversationId.bamValueOrNull(),
        "last_section_id" to lastSectionId.bamValueOrNull(),
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
    )

    companion object {
        // A null object yields a null response, and the arguments are positional, so their order
        // must follow the constructor.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetConversationResponse? = json?.let {
            DeveloperApiGetConversationResponse(
                json.fields["conversation_id"].readString(),
                json.fields["last_section_id"].readString(),
                json.fields["code"].readInt64(),
                json.fields["msg"].readString(),
            )
        }
    }
}
