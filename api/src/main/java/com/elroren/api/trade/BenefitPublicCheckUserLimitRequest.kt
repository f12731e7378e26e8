/*
 * Converts a limit-check request to and from a Bam JSON object. The request holds an entity type,
 * a benefit type, a list of entity IDs, an enterprise ID, a list of limitation records and a
 * with_specific_conf flag. toJson writes each property under its snake_case key and fromJson reads
 * the same keys back. Nested values are decoded by the fromJson of the type that owns them.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class BenefitPublicCheckUserLimitRequest(
    val entityType: CommonBenefitEntityType? = null,
    val entityIds: List<String>? = null,
    val benefitType: CommonBenefitType? = null,
    val enterpriseId: String? = null,
    val limitations: List<BenefitBenefitLimitationData>? = null,
    val withSpecificConf: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "entity_type" to entityType.bamValueOrNull(),
        "entity_ids" to entityIds.bamValueOrNull(),
        "benefit_type" to benefitType.bamValueOrNull(),
        "enterprise_id" to enterpriseId.bamValueOrNull(),
        "limitations" to limitations.bamValueOrNull(),
        "with_specific_conf" to withSpecificConf.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BenefitPublicCheckUserLimitRequest? {
            if (json == null) return null
            // The two type fields pass the raw field value to their own types' fromJson, while
            // limitations are decoded one element at a time through
            // BenefitBenefitLimitationData.fromJson.
            return BenefitPublicCheckUserLimitRequest(
                entityType = CommonBenefitEntityType.fromJson(json.fields["entity_type"]),
                entityIds = (json.fields["entity_ids"]).readList { it.readString() },
                benefitType = CommonBenefitType.fromJson(json.fields["benefit_type"]),
                enterpriseId = (json.fields["enterprise_id"]).readString(),
                limitations = (json.fields["limitations"]).readList { it.readObject { value -> BenefitBenefitLimitationData.fromJson(value) } },
                withSpecificConf = (json.fields["with_specific_conf"]).readBoolean()
            )
        }
    }
}
