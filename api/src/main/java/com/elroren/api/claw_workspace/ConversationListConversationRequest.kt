/*
 * Holds the filter and paging fields of a conversation-list request and converts them to and from
 * a BamValue object. Most fields map one-to-one through bamValueOrNull, while both session enums
 * use their own fromJson and top_claw_id is treated as a 64-bit integer.
 */
package com.elroren.api.claw_workspace

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ConversationListConversationRequest(
    val type: CommonSessionType? = null,
    val isPin: Boolean? = null,
    val limit: Double? = null,
    val offset: String? = null,
    val subType: CommonSessionSubType? = null,
    val topClawId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "type" to bamValueOrNull(type),
        "is_pin" to bamValueOrNull(isPin),
        "limit" to bamValueOrNull(limit),
        "offset" to bamValueOrNull(offset),
        "sub_type" to bamValueOrNull(subType),
        "top_claw_id" to bamInt64NumberOrNull(topClawId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ConversationListConversationRequest? {
          if (json == null) return null
          return ConversationListConversationRequest(
            type = CommonSessionType.fromJson(json.fields["type"]),
            isPin = json.fields["is_pin"].readBoolean(),
            limit = json.fields["limit"].readDouble(),
            offset = json.fields["offset"].readString(),
            subType = CommonSessionSubType.fromJson(json.fields["sub_type"]),
            topClawId = json.fields["top_claw_id"].readInt64(),
          )
        }
    }
}
