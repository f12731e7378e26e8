/*
 * Maps the benefit-metadata reply (a numeric code, a message and a nested metadata object) to and
 * from a BamValue object. fromJson reads the same keys that toJson writes.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class BenefitPublicGetBenefitMetaResponse(
    public val code: Double? = null,
    public val message: String? = null,
    public val data: BenefitBenefitMetaData? = null,
    ) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): BenefitPublicGetBenefitMetaResponse? {
            if(json == null) return null
            return BenefitPublicGetBenefitMetaResponse(
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString(),
                data = json.fields["data"].readObject { BenefitBenefitMetaData.fromJson(it) },
            )
        }
    }
}
