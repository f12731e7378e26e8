/*
 * Holds one page of product categories plus a has_more flag, and maps it to and from a BamValue
 * object.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * Data for category list
 */
public data class OpenApiListCategoryData(
    val items: List<OpenApiProductCategory>? = null,
    val hasMore: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "items" to bamValueOrNull(items),
            "has_more" to bamValueOrNull(hasMore),
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): OpenApiListCategoryData? =
            json?.let {
        // readList walks the items value, and each element goes through readObject into
        // OpenApiProductCategory.fromJson; the inner it names that element and shadows the outer
        // object.
        OpenApiListCategoryData(items = readList(it.fields["items"]) { readObject(it) { OpenApiProductCategory.fromJson(it) } },
            hasMore = readBoolean(it.fields["has_more"]),
                
            )
            }
    }
}
