/*
 * Holds the reply to a limitation change as a numeric code and a text msg, converted to and from a
 * BamValue object under the keys code and msg.
 */
package com.elroren.api.flow_marketplace_trade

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
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
    )

    companion object {
        // A null input gives null. Unlike the check response, which reads message, this one reads
        // its text from the key msg.
        fun fromJson(json: BamValue.ObjectValue?): BenefitPublicModifyUserBenefitLimitationResponse? {
            if (json == null) return null
            return BenefitPublicModifyUserBenefitLimitationResponse(
                code = (json.fields["code"]).readDouble(),
                msg = (json.fields["msg"]).readString(),
            )
        }
    }
}
