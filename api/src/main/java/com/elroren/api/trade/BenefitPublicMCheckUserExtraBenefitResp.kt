/*
 * Holds the reply to the extra-benefit check (a status code, a message and a nested data object)
 * and converts it to and from a BamValue object under the keys code, message and data.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BenefitPublicMCheckUserExtraBenefitResp(
    val code: Double? = null,
    val message: String? = null,
    val `data`: BenefitMCheckUserResourceBenefitData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
            "data" to bamValueOrNull(data)
        )
    }
    
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BenefitPublicMCheckUserExtraBenefitResp? {
            if (json == null) return null
            return BenefitPublicMCheckUserExtraBenefitResp(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                `data` = readObject(json.fields["data"]) { v -> BenefitMCheckUserResourceBenefitData.fromJson(v) }
            )
        }
    }
}
