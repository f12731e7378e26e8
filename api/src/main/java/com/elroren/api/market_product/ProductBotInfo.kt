/*
 * Wraps a product's publish mode in a BamValue object under the key PublishMode, which is
 * capitalised unlike the snake_case keys of the other objects in this package. fromJson hands that
 * field to ProductCommonProductPublishMode.fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

public data class ProductBotInfo(
    public val publishMode: ProductCommonProductPublishMode? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "PublishMode" to bamValueOrNull(publishMode),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProductBotInfo? = json?.let {
            ProductBotInfo(
                publishMode = ProductCommonProductPublishMode.fromJson(it.fields["PublishMode"]),
            )
        }
    }
}
