/*
 * Paging request for the industry-template listing, mapping pageNum and pageSize to page_num and
 * page_size in both directions.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class PublicApiListIndustryTemplatesRequest(
    val pageNum: Double? = null,
    val pageSize: Double? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * A null object yields null rather than an empty request; both paging fields are read as
         * Double, matching their declared types.
         */
        fun fromJson(json: BamValue.ObjectValue?): PublicApiListIndustryTemplatesRequest? = json?.let {
            PublicApiListIndustryTemplatesRequest(
                readDouble(it.fields["page_num"]),
                readDouble(it.fields["page_size"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "page_num" to bamValueOrNull(pageNum),
        "page_size" to bamValueOrNull(pageSize),
    )
}
