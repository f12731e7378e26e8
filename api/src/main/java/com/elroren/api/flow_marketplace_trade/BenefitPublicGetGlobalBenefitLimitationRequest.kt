/*
 * Maps the global benefit limitation request, made of an entity type and an enterprise id, to and
 * from a BAM JSON object.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BenefitPublicGetGlobalBenefitLimitationRequest(
    val entityType: CommonBenefitEntityType? = null,
    val enterpriseId: String? = null
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "entity_type" to bamValueOrNull(entityType),
        "enterprise_id" to bamValueOrNull(enterpriseId)
    )

    companion object {
        fun fromJson(json: ObjectValue?): BenefitPublicGetGlobalBenefitLimitationRequest? {
            // A null object yields a null request rather than one with every field null.
            if (json == null) return null
            return BenefitPublicGetGlobalBenefitLimitationRequest(
                entityType = CommonBenefitEntityType.fromJson(json.fields["entity_type"]),
                enterpriseId = readString(json.fields["enterprise_id"])
            )
        }
    }
}
