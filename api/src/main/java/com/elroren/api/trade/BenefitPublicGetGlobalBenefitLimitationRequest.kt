/*
 * Maps a request for global benefit limits, scoped by entity type and enterprise id, to and from a
 * BamValue object.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class BenefitPublicGetGlobalBenefitLimitationRequest(
    public val entityType: CommonBenefitEntityType? = null,
    public val enterpriseId: String? = null,
    ) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "entity_type" to entityType.bamValueOrNull(),
        "enterprise_id" to enterpriseId.bamValueOrNull(),
    )

    public companion object {
        // Returns null only when no object is given. Otherwise each field is read by its key, and
        // CommonBenefitEntityType.fromJson decodes the entity type from the raw field value.
        public fun fromJson(json: BamValue.ObjectValue?): BenefitPublicGetGlobalBenefitLimitationRequest? {
            if(json == null) return null
            return BenefitPublicGetGlobalBenefitLimitationRequest(
                entityType = CommonBenefitEntityType.fromJson(json.fields["entity_type"]),
                enterpriseId = json.fields["enterprise_id"].readString(),
            )
        }
    }
}
