/*
 * Carries a response envelope made of a numeric code, a message and an optional payload object,
 * and converts it to and from the Bam JSON object model. toJson and fromJson use the same three
 * keys, so renaming a key in one requires renaming it in the other.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BenefitPublicGetNeedPopUpPluginResp(
    val code: Double? = null,
    val message: String? = null,
    val data: BenefitGetNeedPopUpPluginData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(
            value = code
        ),
        "message" to bamValueOrNull(
            value = message
        ),
        "data" to bamValueOrNull(
            value = data
        )
    )

    companion object {
        // Returns null only when no object is passed. Otherwise it reads code and message by key
        // and decodes the data field through readObject, using the payload type's own fromJson.
        fun fromJson(json: BamValue.ObjectValue?): BenefitPublicGetNeedPopUpPluginResp? {
            val value = json ?: return null
            return BenefitPublicGetNeedPopUpPluginResp(
                code = readDouble(value = value.fields.get(key = "code")),
                message = readString(
                    value = value.fields.get(
                        key = "message"
                    )
                ),
                data = readObject(
                    value = value.fields.get(
                        key = "data"
                    ),
                    decode = BenefitGetNeedPopUpPluginData.Companion::fromJson
                )
            )
        }
    }
}
