/*
 * Wraps the outcome of publishing a skill with assets: a numeric code, a message and a nested
 * PublicApiPublishSkillWithAssetsData payload. toJson writes all three under "code", "message" and
 * "data". fromJson reverses this, reading code as a double and passing the "data" object to the
 * nested type's own fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 技能资产发布响应
 */
public data class PublicApiPublishSkillWithAssetsResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: PublicApiPublishSkillWithAssetsData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data)
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiPublishSkillWithAssetsResponse? {
            // A null object returns null before any field is read.
            if (json == null) return null
            return PublicApiPublishSkillWithAssetsResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { PublicApiPublishSkillWithAssetsData.fromJson(it) }
            )
        }
    }
}
