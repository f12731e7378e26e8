/*
 * Models the reply to the Coze Coding Skill list request: a numeric code, a message and a nested
 * payload, converted to and from a BamValue object under the keys code, message and data.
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
 * 拉取Coze Coding Skill列表响应
 */
data class PublicApiListCozeCodingSkillResponse(
    /** 返回码 */
    val code: Double? = null,
    val message: String? = null,
    val data: PublicApiListCozeCodingSkillData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to code.bamValueOrNull(),
            "message" to message.bamValueOrNull(),
            "data" to data.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiListCozeCodingSkillResponse? {
            if (json == null) return null
            return PublicApiListCozeCodingSkillResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { PublicApiListCozeCodingSkillData.fromJson(it) },
            )
        }
    }
}
