/*
 * Wraps the outcome of a resource benefit extension request in a code, message and data envelope,
 * and converts it to and from the Bam JSON object model. Both directions use the same three keys.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BenefitPublicGetResourceBenefitExtensionResp(
    val code: Double? = null,
    val message: String? = null,
    val data: BenefitGetResourceBenefitExtensionData? = null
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
        // Returns null for a null object. Otherwise it reads code and message by key and passes
        // the data field to readObject, with the payload type's fromJson as the decoder.
        fun fromJson(json: BamValue.ObjectValue?): BenefitPublicGetResourceBenefitExtensionResp? {
            val value = json ?: return null
            return BenefitPublicGetResourceBenefitExtensionResp(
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
                    decode = BenefitGetResourceBenefitExtensionData.Companion::fromJson
                )
            )
        }
    }
}
