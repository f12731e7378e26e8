/*
 * Carries the optional parameters of a subscription product-detail request and maps them to and
 * from a BAM object with snake_case keys. toJson and the companion fromJson use the same six keys,
 * so a key must change in both places together. Every property defaults to null, so callers set
 * only the ones they need.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class SubscriptionPublicGetSubscriptionProductDetailRequest(
    val productType: ProductCommonProductEntityType? = null,
    val distChannel: String? = null,
    val distributorId: String? = null,
    val distCode: String? = null,
    val preview: Boolean? = null,
    val devicePlatform: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "product_type" to productType.bamValueOrNull(),
        "dist_channel" to distChannel.bamValueOrNull(),
        "distributor_id" to distributorId.bamValueOrNull(),
        "dist_code" to distCode.bamValueOrNull(),
        "preview" to preview.bamValueOrNull(),
        "device_platform" to devicePlatform.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicGetSubscriptionProductDetailRequest? {
            // A null object gives a null request rather than an empty one.
            if (json == null) return null
            return SubscriptionPublicGetSubscriptionProductDetailRequest(
                productType = ProductCommonProductEntityType.fromJson(json.fields["product_type"]),
                distChannel = json.fields["dist_channel"].readString(),
                distributorId = json.fields["distributor_id"].readString(),
                distCode = json.fields["dist_code"].readString(),
                preview = json.fields["preview"].readBoolean(),
                devicePlatform = json.fields["device_platform"].readString(),
            )
        }
    }

}
