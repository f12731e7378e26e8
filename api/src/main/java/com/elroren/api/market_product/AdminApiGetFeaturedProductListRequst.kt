/*
 * Describes the filter for a featured-product list query and converts it both ways between Kotlin
 * fields and a BamValue.ObjectValue. toJson writes snake_case keys, and fromJson reads the same
 * keys back. Every field is optional and defaults to null.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList

data class AdminApiGetFeaturedProductListRequst(
    val beginTimeSecond: String? = null,
    val endTimeSecond: String? = null,
    val entityType: ProductCommonProductEntityType? = null,
    val entityTypes: List<ProductCommonProductEntityType>? = null
) : BamJsonSerializable {
    /**
     * The time bounds are held as String but written through bamInt64NumberOrNull, and fromJson
     * reads them with readInt64, so any change to their encoding must touch both sides.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "begin_time_second" to beginTimeSecond.bamInt64NumberOrNull(),
        "end_time_second" to endTimeSecond.bamInt64NumberOrNull(),
        "entity_type" to entityType.bamValueOrNull(),
        "entity_types" to entityTypes.bamValueOrNull()
    )

    companion object {
        // A null json yields null; each entity_types element is decoded through
        // ProductCommonProductEntityType.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiGetFeaturedProductListRequst? = json?.let {
            AdminApiGetFeaturedProductListRequst(
                beginTimeSecond = it.fields["begin_time_second"].readInt64(),
                endTimeSecond = it.fields["end_time_second"].readInt64(),
                entityType = ProductCommonProductEntityType.fromJson(it.fields["entity_type"]),
                entityTypes = it.fields["entity_types"].readList { value -> ProductCommonProductEntityType.fromJson(value) }
            )
        }
    }
}
