/*
 * Carries the entity type and page position for a category listing request, and maps them to and
 * from a BamValue object.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * Request for listing categories
 */
public data class OpenApiListCategoryRequest(
    val entityType: String? = null,
    val pageNum: Double? = null,
    val pageSize: Double? = null,
) : BamJsonSerializable {
    /**
     * page_num and page_size are held as Double rather than Int, and fromJson reads both back with
     * readDouble.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "entity_type" to bamValueOrNull(entityType),
            "page_num" to bamValueOrNull(pageNum),
            "page_size" to bamValueOrNull(pageSize),
        )

    public companion object {
        // A null json yields null; otherwise each property is read from the same key that toJson
        // writes it under.
        public fun fromJson(json: BamValue.ObjectValue?): OpenApiListCategoryRequest? =
            json?.let {
        OpenApiListCategoryRequest(entityType = readString(it.fields["entity_type"]),
            pageNum = readDouble(it.fields["page_num"]),
            pageSize = readDouble(it.fields["page_size"]),
                
            )
            }
    }
}
