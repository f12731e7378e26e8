/*
 * Carries credit-usage category options, entity-type options, numeric category filter values and a
 * nested request-detail block, and converts them to and from a BamValue object. toJson writes each
 * property under a snake_case key and fromJson reads those same keys back, so a key renamed on one
 * side must be renamed on the other.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * 积分用量相关的元信息。
 *
 * - [categories] 分类选项
 * - [entityTypes] 实体类型选项
 * - [requestDetail] 请求详情元信息
 * - [categoryFilterValues] 分类筛选值
 */
data class BenefitCreditUsageMeta(
    val categories: List<BenefitMetaOption>? = null,
    val categoryFilterValues: List<Double>? = null,
    val entityTypes: List<BenefitMetaOption>? = null,
    val requestDetail: BenefitCreditRequestDetailMeta? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "categories" to bamValueOrNull(categories),
            "category_filter_values" to bamValueOrNull(categoryFilterValues),
            "entity_types" to bamValueOrNull(entityTypes),
            "request_detail" to bamValueOrNull(requestDetail),
        )
    }

    companion object {
        /**
         * A null input gives null; otherwise each property gets whatever nullable result its read
         * helper returns for that key.
         */
        fun fromJson(json: BamValue.ObjectValue?): BenefitCreditUsageMeta? {
            if (json == null) return null
            // The categories and entityTypes lists have each element unwrapped by readObject and
            // built by BenefitMetaOption.fromJson. The category_filter_values elements are read as
            // doubles, and request_detail is built by BenefitCreditRequestDetailMeta.fromJson.
            return BenefitCreditUsageMeta(
                categories = readList(json.fields["categories"]) { value ->
                    readObject(value) { BenefitMetaOption.fromJson(it) }
                },
                categoryFilterValues = readList(json.fields["category_filter_values"]) { readDouble(it) },
                entityTypes = readList(json.fields["entity_types"]) { value ->
                    readObject(value) { BenefitMetaOption.fromJson(it) }
                },
                requestDetail = readObject(json.fields["request_detail"]) { BenefitCreditRequestDetailMeta.fromJson(it) }
            )
        }
    }
}
