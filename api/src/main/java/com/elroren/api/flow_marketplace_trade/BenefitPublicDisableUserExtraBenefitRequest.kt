/*
 * Converts a request to disable a user extra benefit, identified by a benefit id and an enterprise
 * id, to and from a BamValue.ObjectValue.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class BenefitPublicDisableUserExtraBenefitRequest(
    val benefitId: String? = null,
    val enterpriseId: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BenefitPublicDisableUserExtraBenefitRequest? {
            if (json == null) return null
            return BenefitPublicDisableUserExtraBenefitRequest(
                benefitId = readInt64(json.fields["benefit_id"]),
                enterpriseId = readString(json.fields["enterprise_id"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "benefit_id" to bamInt64NumberOrNull(this.benefitId),
        "enterprise_id" to bamValueOrNull(this.enterpriseId),
    )
}
