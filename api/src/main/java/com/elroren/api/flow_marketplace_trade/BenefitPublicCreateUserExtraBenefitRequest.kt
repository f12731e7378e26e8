/*
 * Converts a request that pairs an extra benefit with an enterprise id to and from a
 * BamValue.ObjectValue. The camelCase properties map to the snake_case keys extra_benefit and
 * enterprise_id in both directions.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class BenefitPublicCreateUserExtraBenefitRequest(
    val extraBenefit: BenefitUserExtraBenefit? = null,
    val enterpriseId: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BenefitPublicCreateUserExtraBenefitRequest? {
            // A null object returns null instead of an empty request.
            if (json == null) return null
            return BenefitPublicCreateUserExtraBenefitRequest(
                extraBenefit = readObject(json.fields["extra_benefit"]) { BenefitUserExtraBenefit.fromJson(it) },
                enterpriseId = readString(json.fields["enterprise_id"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "extra_benefit" to bamValueOrNull(this.extraBenefit),
        "enterprise_id" to bamValueOrNull(this.enterpriseId),
    )
}
