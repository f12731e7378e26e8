/*
 * Carries the code and message returned when desktop skills are published, and converts them to
 * and from a BamValue object under the keys "code" and "message".
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * 桌面技能发布响应
 */
public data class PublicApiPublishDesktopSkillsResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message)
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiPublishDesktopSkillsResponse? {
            // A null object returns null, so callers can tell an absent response from one whose
            // fields are all null.
            if (json == null) return null
            return PublicApiPublishDesktopSkillsResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"])
            )
        }
    }
}
