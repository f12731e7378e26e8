/*
 * Describes a request for subscription product detail: a product type, three distribution fields,
 * a preview flag and a device platform. toJson writes the camelCase properties under snake_case
 * keys, and fromJson reads them back from the same keys, so a value survives a round trip only
 * while both sides use matching key strings.
 */
package com.elroren.api.trade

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
    val devicePlatform: String? = null
) : BamJsonSerializable {
    /**
     * Each key here must match the one read in fromJson below; renaming a key on only one side
     * stops that property from being read back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "product_type" to bamValueOrNull(productType),
        "dist_channel" to bamValueOrNull(distChannel),
        "distributor_id" to bamValueOrNull(distributorId),
        "dist_code" to bamValueOrNull(distCode),
        "preview" to bamValueOrNull(preview),
        "device_platform" to bamValueOrNull(devicePlatform)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicGetSubscriptionProductDetailRequest? = json?.let {
            SubscriptionPublicGetSubscriptionProductDetailRequest(
                productType = ProductCommonProductEntityType.fromJson(it.fields["product_type"]),
                distChannel = readString(it.fields["dist_channel"]),
                distributorId = readString(it.fields["distributor_id"]),
                distCode = readString(it.fields["dist_code"]),
                preview = readBoolean(it.fields["preview"]),
                devicePlatform = readString(it.fields["device_platform"])
            )
        }
    }
}
