/*
 * Maps the global benefit limitation response envelope of code, msg and data to and from a BAM
 * JSON object.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BenefitPublicGetGlobalBenefitLimitationResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: BenefitBenefitLimitationData? = null
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: ObjectValue?): BenefitPublicGetGlobalBenefitLimitationResponse? {
            if (json == null) return null
            return BenefitPublicGetGlobalBenefitLimitationResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { child -> BenefitBenefitLimitationData.fromJson(child) }
            )
        }
    }
}
