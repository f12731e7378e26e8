/*
 * Maps the global benefit-limit reply (a numeric code, a msg text and a nested limitation object)
 * to and from a BamValue object, using the same keys in both directions.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class BenefitPublicGetGlobalBenefitLimitationResponse(
    public val code: Double? = null,
    public val msg: String? = null,
    public val data: BenefitBenefitLimitationData? = null,
    ) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): BenefitPublicGetGlobalBenefitLimitationResponse? {
            if(json == null) return null
            return BenefitPublicGetGlobalBenefitLimitationResponse(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { BenefitBenefitLimitationData.fromJson(it) },
            )
        }
    }
}
