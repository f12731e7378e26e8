/*
 * Describes a request to create a reward product and converts it to and from a BamValue JSON
 * object with snake_case keys. toJson writes the four fields, and fromJson reads them back,
 * handing the delivery_info object to OapiDeliveryInfo.fromJson so that class parses the nested
 * address data.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class OapiCreateRewardProductRequest(
        val productUri: String? = null,
        val count: Double? = null,
        val deliveryInfo: OapiDeliveryInfo? = null,
        val productType: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
                "product_uri" to bamValueOrNull(productUri),
                "count" to bamValueOrNull(count),
                "delivery_info" to bamValueOrNull(deliveryInfo),
                "product_type" to bamValueOrNull(productType)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OapiCreateRewardProductRequest? {
            return if (json == null) null else OapiCreateRewardProductRequest(
                productUri = readString(json.fields["product_uri"]),
                count = readDouble(json.fields["count"]),
                deliveryInfo = readObject(json.fields["delivery_info"]) { OapiDeliveryInfo.fromJson(it) },
                productType = readString(json.fields["product_type"])
            )
        }
    }
}
