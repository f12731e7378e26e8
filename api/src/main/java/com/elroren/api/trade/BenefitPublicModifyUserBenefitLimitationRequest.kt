/*
 * Describes a request that changes benefit limitations for a set of entities: their type and IDs,
 * the new limitation data, an enterprise ID and a strategy. toJson and fromJson map the five
 * optional fields to the same snake_case keys, and fromJson returns null only when it gets no
 * object at all.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class BenefitPublicModifyUserBenefitLimitationRequest(
    val entityType: CommonBenefitEntityType? = null,
    val limitationData: BenefitBenefitLimitationData? = null,
    val enterpriseId: String? = null,
    val entityIds: List<String>? = null,
    val strategy: BenefitUserLimitationStrategy? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // All five keys go through bamValueOrNull, including fields the caller left at their null
        // default.
        return bamObject(
            "entity_type" to bamValueOrNull(entityType),
            "limitation_data" to bamValueOrNull(limitationData),
            "enterprise_id" to bamValueOrNull(enterpriseId),
            "entity_ids" to bamValueOrNull(entityIds),
            "strategy" to bamValueOrNull(strategy)
        )
    }
    
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BenefitPublicModifyUserBenefitLimitationRequest? {
            if (json == null) return null
            return BenefitPublicModifyUserBenefitLimitationRequest(
                entityType = CommonBenefitEntityType.fromJson(json.fields["entity_type"]),
                limitationData = readObject(json.fields["limitation_data"]) { v -> BenefitBenefitLimitationData.fromJson(v) },
                enterpriseId = readString(json.fields["enterprise_id"]),
                entityIds = readList(json.fields["entity_ids"]) { v -> readString(v) },
                strategy = BenefitUserLimitationStrategy.fromJson(json.fields["strategy"])
            )
        }
    }
}
