/*
 * Describes the query for one page of the product management list: the page number and size,
 * optional filters on entity types and statuses, and the organization and space the list belongs
 * to. toJson writes each field under its snake_case key, and fromJson reads the same keys back.
 * The enum lists are mapped element by element through each enum type's own fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList

data class PublicApiGetProductManageListRequest(
    val pageNum: Double? = null,
    val pageSize: Double? = null,
    val entityTypes: List<ProductCommonProductEntityType>? = null,
    val organizationId: String? = null,
    val spaceId: String? = null,
    val statuses: List<ProductCommonProductStatus>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "page_num" to pageNum.bamValueOrNull(),
            "page_size" to pageSize.bamValueOrNull(),
            "entity_types" to entityTypes.bamValueOrNull(),
            "organization_id" to organizationId.bamInt64NumberOrNull(),
            "space_id" to spaceId.bamInt64NumberOrNull(),
            "statuses" to statuses.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetProductManageListRequest? {
            if (json == null) return null
            return PublicApiGetProductManageListRequest(
                pageNum = readDouble(json.fields["page_num"]),
                pageSize = readDouble(json.fields["page_size"]),
                entityTypes = readList(json.fields["entity_types"]) { ProductCommonProductEntityType.fromJson(it) },
                organizationId = readInt64(json.fields["organization_id"]),
                spaceId = readInt64(json.fields["space_id"]),
                statuses = readList(json.fields["statuses"]) { ProductCommonProductStatus.fromJson(it) },
            )
        }
    }
}
