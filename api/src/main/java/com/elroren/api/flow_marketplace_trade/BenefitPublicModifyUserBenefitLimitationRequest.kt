/*
 * Describes a request to change benefit limitations for a set of entities: the kind of entity, the
 * limitation data, an enterprise id, the entity ids and a strategy. The class writes itself as a
 * BamValue object with five snake_case keys and is rebuilt from one by its companion fromJson.
 * Each field is nullable and defaults to null.
 */
package com.elroren.api.flow_marketplace_trade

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
    /**
     * Keys follow the constructor order, and every field, including the nested limitation data and
     * the strategy, goes through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "entity_type" to entityType.bamValueOrNull(),
        "limitation_data" to limitationData.bamValueOrNull(),
        "enterprise_id" to enterpriseId.bamValueOrNull(),
        "entity_ids" to entityIds.bamValueOrNull(),
        "strategy" to strategy.bamValueOrNull(),
    )

    companion object {
        // Returns null for a null object. Entity type and strategy are parsed from the raw field
        // by their own fromJson, limitation data goes through readObject into
        // BenefitBenefitLimitationData.fromJson, entity_ids is read as a list of strings, and
        // enterprise_id as a single string.
        fun fromJson(json: BamValue.ObjectValue?): BenefitPublicModifyUserBenefitLimitationRequest? {
            if (json == null) return null
            return BenefitPublicModifyUserBenefitLimitationRequest(
                entityType = com.elroren.api.flow_marketplace_trade.CommonBenefitEntityType.fromJson(json.fields["entity_type"]),
                limitationData = (json.fields["limitation_data"]).readObject { com.elroren.api.flow_marketplace_trade.BenefitBenefitLimitationData.fromJson(it) },
                enterpriseId = (json.fields["enterprise_id"]).readString(),
                entityIds = (json.fields["entity_ids"]).readList { it.readString() },
                strategy = com.elroren.api.flow_marketplace_trade.BenefitUserLimitationStrategy.fromJson(json.fields["strategy"]),
            )
        }
    }
}
