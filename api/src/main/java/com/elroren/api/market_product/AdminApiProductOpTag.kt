/*
 * Wraps an optional list of product operation tag types, written under the tags key and rebuilt
 * with readList, which decodes each element with ProductCommonOpTagType.fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList

data class AdminApiProductOpTag(
    val tags: List<ProductCommonOpTagType>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "tags" to bamValueOrNull(tags),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiProductOpTag? {
            if (json == null) return null
            return AdminApiProductOpTag(
                tags = readList(json.fields["tags"]) { value -> ProductCommonOpTagType.fromJson(value) },
            )
        }
    }
}
