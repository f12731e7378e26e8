/*
 * Wraps the optional featured product config returned by the latest-featured-product call. It is
 * stored under the snake_case key featured_product_config in JSON and under a camelCase property
 * in Kotlin.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class AdminApiGetLatestFeaturedProductData(
    val featuredProductConfig: AdminApiFeaturedProductConfig? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "featured_product_config" to bamValueOrNull(featuredProductConfig),
        )

    companion object {
        // A null object gives null; otherwise the nested config is parsed through readObject with
        // AdminApiFeaturedProductConfig.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiGetLatestFeaturedProductData? {
            val obj = json ?: return null
            return AdminApiGetLatestFeaturedProductData(
                featuredProductConfig = readObject(obj.fields["featured_product_config"]) { AdminApiFeaturedProductConfig.fromJson(it) },
            )
        }
    }
}
