/*
 * Maps the benefit-metadata response envelope of code, message and data to and from a BAM JSON
 * object, with fromJson reading the keys that toJson writes.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BenefitPublicGetBenefitMetaResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: BenefitBenefitMetaData? = null
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: ObjectValue?): BenefitPublicGetBenefitMetaResponse? {
            if (json == null) return null
            return BenefitPublicGetBenefitMetaResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { child -> BenefitBenefitMetaData.fromJson(child) }
            )
        }
    }
}
