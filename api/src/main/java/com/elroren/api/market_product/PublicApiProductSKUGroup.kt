/*
 * Maps a product's SKUs, split into three optional lists (usage-based, auto-renewing,
 * non-renewing), to and from a Bam object. toJson and fromJson must keep the same snake_case keys
 * so that a written object reads back into equal fields.
 */
package com.elroren.api.market_product

data class PublicApiProductSKUGroup(
    val usageBasedSkus: List<PublicApiSKUInfo>? = null,
    val autoRenewSkus: List<PublicApiSKUInfo>? = null,
    val nonRenewSkus: List<PublicApiSKUInfo>? = null,
) : com.elroren.api.BamJsonSerializable {
    /**
     * Each list is written under its snake_case key through bamValueOrNull, so renaming a key here
     * also needs the same change in fromJson.
     */
    override fun toJson(): com.elroren.api.BamValue.ObjectValue = com.elroren.api.bamObject(
        "usage_based_skus" to com.elroren.api.bamValueOrNull(usageBasedSkus),
        "auto_renew_skus" to com.elroren.api.bamValueOrNull(autoRenewSkus),
        "non_renew_skus" to com.elroren.api.bamValueOrNull(nonRenewSkus),
    )

    companion object {
        // A null input yields null. Each element of the three lists is first read as an object and
        // then passed to PublicApiSKUInfo.fromJson.
        fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): PublicApiProductSKUGroup? = json?.let {
            PublicApiProductSKUGroup(
                usageBasedSkus = com.elroren.api.readList(it.fields["usage_based_skus"]) { value -> com.elroren.api.readObject(value) { obj -> PublicApiSKUInfo.fromJson(obj) } },
                autoRenewSkus = com.elroren.api.readList(it.fields["auto_renew_skus"]) { value -> com.elroren.api.readObject(value) { obj -> PublicApiSKUInfo.fromJson(obj) } },
                nonRenewSkus = com.elroren.api.readList(it.fields["non_renew_skus"]) { value -> com.elroren.api.readObject(value) { obj -> PublicApiSKUInfo.fromJson(obj) } },
            )
        }
    }
}
