/*
 * Holds the reply to a limitation change (a numeric code and a message) and maps both to and from
 * a BamValue object.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class BenefitPublicModifyUserBenefitLimitationResponse(
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg)
        )
    }
    
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BenefitPublicModifyUserBenefitLimitationResponse? {
            if (json == null) return null
            return BenefitPublicModifyUserBenefitLimitationResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
