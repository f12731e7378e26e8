/*
 * Describes a search suggestion request, with a keyword, paging values and entity type filters,
 * and converts it to and from a BamValue object tree. toJson and fromJson use the same snake_case
 * keys, so a request written by one is read back field for field by the other.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Every property is optional and defaults to null, so a caller sets only the filters it needs;
 * paging values are held as Double and read with readDouble.
 */
data class PublicApiSearchSuggestRequest(
    val keyword: String? = null,
    val entityType: ProductCommonProductEntityType? = null,
    val pageNum: Double? = null,
    val pageSize: Double? = null,
    val entityTypes: List<ProductCommonProductEntityType>? = null,
    val enterpriseId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "keyword" to bamValueOrNull(keyword),
            "entity_type" to bamValueOrNull(entityType),
            "page_num" to bamValueOrNull(pageNum),
            "page_size" to bamValueOrNull(pageSize),
            "entity_types" to bamValueOrNull(entityTypes),
            "enterprise_id" to bamValueOrNull(enterpriseId),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiSearchSuggestRequest? {
            val jsonObject = json ?: return null
            // Entity types are decoded by ProductCommonProductEntityType.fromJson straight from
            // the field value, without readObject, both for the single entity_type and for each
            // entity_types element.
            return PublicApiSearchSuggestRequest(
                keyword = readString(jsonObject.fields["keyword"]),
                entityType = ProductCommonProductEntityType.fromJson(jsonObject.fields["entity_type"]),
                pageNum = readDouble(jsonObject.fields["page_num"]),
                pageSize = readDouble(jsonObject.fields["page_size"]),
                entityTypes = readList(jsonObject.fields["entity_types"]) { value ->
                    ProductCommonProductEntityType.fromJson(value)
                },
                enterpriseId = readString(jsonObject.fields["enterprise_id"]),
            )
        }
    }
}
