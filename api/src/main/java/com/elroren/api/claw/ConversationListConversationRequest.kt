/*
 * Carries the filters and paging values of a conversation-list request and maps them to and from a
 * BamValue object, with each field under the same snake_case key in toJson and in fromJson.
 */
package com.elroren.api.claw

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
    val topClawId: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "type" to bamValueOrNull(type),
            "is_pin" to bamValueOrNull(isPin),
            "limit" to bamValueOrNull(limit),
            "offset" to bamValueOrNull(offset),
            "sub_type" to bamValueOrNull(subType),
            "top_claw_id" to bamInt64NumberOrNull(topClawId)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ConversationListConversationRequest? {
            if (json == null) {
                return null
            }
            return ConversationListConversationRequest(
                type = CommonSessionType.fromJson(json.fields["type"]),
                isPin = readBoolean(json.fields["is_pin"]),
                limit = readDouble(json.fields["limit"]),
                offset = readString(json.fields["offset"]),
                subType = CommonSessionSubType.fromJson(json.fields["sub_type"]),
                topClawId = readInt64(json.fields["top_claw_id"])
            )
        }
    }
}
