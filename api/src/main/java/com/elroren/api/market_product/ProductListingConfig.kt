/*
 * Holds a product's listing settings and converts them to and from a BAM object: the previous and
 * current publish modes and a category ID. ProductCommonProductPublishMode.fromJson decodes the
 * publish modes from the raw field values. The category ID is read as an int64 into a String and
 * written back with bamInt64NumberOrNull.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

/**
 * 上架配置
 */
data class ProductListingConfig(
    /**
     * 上一次的上架模式
     */
    val lastPublishMode: ProductCommonProductPublishMode? = null,
    /**
     * 上架的分类ID
     */
    val categoryID: String? = null,
    /**
     * 上架模式
     */
    val publishMode: ProductCommonProductPublishMode? = null
) : BamJsonSerializable {
    companion object {
        /**
         * A null object gives null. Each key read here must match the key toJson writes, or that
         * field will not round-trip.
         */
        fun fromJson(json: BamValue.ObjectValue?): ProductListingConfig? {
            if (json == null) {
                return null
            }
            return ProductListingConfig(
                lastPublishMode = ProductCommonProductPublishMode.fromJson(json.fields["LastPublishMode"]),
                categoryID = json.fields["CategoryID"].readInt64(),
                publishMode = ProductCommonProductPublishMode.fromJson(json.fields["PublishMode"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "LastPublishMode" to lastPublishMode.bamValueOrNull(),
            "CategoryID" to categoryID.bamInt64NumberOrNull(),
            "PublishMode" to publishMode.bamValueOrNull(),
        )
    }
}
