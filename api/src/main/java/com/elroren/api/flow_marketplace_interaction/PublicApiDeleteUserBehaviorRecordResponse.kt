/*
 * Carries the result of clearing user behavior records as a Double code and a message, and
 * converts it to and from a JSON object. toJson and fromJson use the same "code" and "message"
 * keys, so the two must change together.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * 清理用户行为记录响应
 * com.elroren.api.flow_marketplace_interaction.PublicApiDeleteUserBehaviorRecordResponse
 */
public data class PublicApiDeleteUserBehaviorRecordResponse(
    public val code: Double? = null,
    public val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiDeleteUserBehaviorRecordResponse? {
            // Null input gives null; otherwise each field comes from its key, read as a Double or
            // a String.
            if (json == null) return null
            return PublicApiDeleteUserBehaviorRecordResponse(
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString(),
            )
        }
    }
}
