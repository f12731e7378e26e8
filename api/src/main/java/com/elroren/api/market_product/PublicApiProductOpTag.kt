/*
 * Converts a product's optional list of tag types to and from a Bam object under the key "tags".
 */
package com.elroren.api.market_product

data class PublicApiProductOpTag(
    val tags: List<ProductCommonOpTagType>? = null,
) : com.elroren.api.BamJsonSerializable {
    override fun toJson(): com.elroren.api.BamValue.ObjectValue = com.elroren.api.bamObject(
        "tags" to com.elroren.api.bamValueOrNull(tags),
    )

    companion object {
        // A null input yields null; each list element goes straight to
        // ProductCommonOpTagType.fromJson, without a readObject step.
        fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): PublicApiProductOpTag? = json?.let {
            PublicApiProductOpTag(
                tags = com.elroren.api.readList(it.fields["tags"]) { value -> ProductCommonOpTagType.fromJson(value) },
            )
        }
    }
}
