/*
 * Holds the filter options for benefit credit usage and converts them to and from the BamValue
 * object form. fromJson reads four snake_case keys into nullable properties, passing nested
 * objects to BenefitMetaOption and BenefitCreditRequestDetailMeta, and toJson writes the same keys
 * back, so a renamed key must change in both methods.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * 权益点数用量筛选配置
 */
data class BenefitCreditUsageMeta(
    val categories: List<BenefitMetaOption>? = null,
    val categoryFilterValues: List<Double>? = null,
    val entityTypes: List<BenefitMetaOption>? = null,
    val requestDetail: BenefitCreditRequestDetailMeta? = null
) : BamJsonSerializable {
    companion object {
        /**
         * A null json returns null rather than an empty object. categories and entity_types parse
         * each list element as an object through BenefitMetaOption.fromJson, while
         * category_filter_values is read as plain doubles.
         */
        fun fromJson(json: BamValue.ObjectValue?): BenefitCreditUsageMeta? {
            json ?: return null
            return BenefitCreditUsageMeta(
                categories = json.fields["categories"].readList { it.readObject { value -> BenefitMetaOption.fromJson(value) } },
                categoryFilterValues = json.fields["category_filter_values"].readList { it.readDouble() },
                entityTypes = json.fields["entity_types"].readList { it.readObject { value -> BenefitMetaOption.fromJson(value) } },
                requestDetail = json.fields["request_detail"].readObject { BenefitCreditRequestDetailMeta.fromJson(it) }
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "categories" to categories.bamValueOrNull(),
        "category_filter_values" to categoryFilterValues.bamValueOrNull(),
        "entity_types" to entityTypes.bamValueOrNull(),
        "request_detail" to requestDetail.bamValueOrNull()
    )
}
