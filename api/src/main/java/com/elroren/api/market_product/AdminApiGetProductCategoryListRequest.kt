/*
 * Request body for fetching the category list, carrying only the entity type to filter by. It
 * serializes to a single entity_type key and parses back from that key.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

/**
 * 获取category列表
 *
 * @property entityType 分类实体类型
 */
data class AdminApiGetProductCategoryListRequest(
    val entityType: ProductCommonProductEntityType? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "entity_type" to entityType.bamValueOrNull()
    )

    public companion object {
        // A null json or null fields yields a null request, not a request whose entityType is
        // null.
        public fun fromJson(json: BamValue.ObjectValue?): AdminApiGetProductCategoryListRequest? = json?.fields?.let {
            fields ->
            AdminApiGetProductCategoryListRequest(
                entityType = ProductCommonProductEntityType.fromJson(fields["entity_type"])
            )
        }
    }
}
