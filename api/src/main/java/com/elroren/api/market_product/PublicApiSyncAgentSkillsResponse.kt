/*
 * Holds the reply to a skill sync, a numeric code and a message, mapped to a BamValue object under
 * the keys code and message by toJson and back by the companion fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * 同步Agent技能列表的响应。
 */
data class PublicApiSyncAgentSkillsResponse(
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
    )

    companion object {
        // Returns null for a null object; code is read with readDouble to match its declared
        // Double type.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiSyncAgentSkillsResponse? = if (json == null) {
            null
        } else {
            PublicApiSyncAgentSkillsResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }
}
