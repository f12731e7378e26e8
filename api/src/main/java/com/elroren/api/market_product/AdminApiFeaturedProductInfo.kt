/*
 * Pairs a featured-product configuration with product meta info and converts both to and from one
 * wire object. Each part is nested under its own key and handed to that type's own fromJson or
 * toJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class AdminApiFeaturedProductInfo(
    val featuredProductConfig: AdminApiFeaturedProductConfig? = null,
    val metaInfo: AdminApiProductMetaInfo? = null
) : BamJsonSerializable {
    companion object {
        /**
         * Null input gives null. Each nested object is decoded by readObject with the matching
         * type's fromJson.
         */
        fun fromJson(json: BamValue.ObjectValue?): AdminApiFeaturedProductInfo? = json?.let {
            AdminApiFeaturedProductInfo(
                featuredProductConfig = it.fields["featured_product_config"].readObject { AdminApiFeaturedProductConfig.fromJson(it) },
                metaInfo = it.fields["meta_info"].readObject { AdminApiProductMetaInfo.fromJson(it) }
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "featured_product_config" to featuredProductConfig.bamValueOrNull(),
        "meta_info" to metaInfo.bamValueOrNull()
    )
}
