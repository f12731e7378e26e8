/*
 * Holds the data payload of a reply to an in-app purchase subscription creation and converts it to
 * and from a BamValue object. toJson writes each property under a snake_case key, and fromJson
 * reads the same keys back. The nested params object is decoded by handing it through readObject
 * to CommonIAPCommonBizParams.fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class SubscriptionPublicIAPCreateSubscriptionData(
    val subscribeId: String? = null,
    val orderId: String? = null,
    val sdkParams: String? = null,
    val iapCommonBizParams: CommonIAPCommonBizParams? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "subscribe_id" to bamValueOrNull(this.subscribeId),
            "order_id" to bamValueOrNull(this.orderId),
            "sdk_params" to bamValueOrNull(this.sdkParams),
            "iap_common_biz_params" to bamValueOrNull(this.iapCommonBizParams),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicIAPCreateSubscriptionData? {
            // A null input gives null rather than an empty instance; a key absent from fields
            // makes the map lookup yield null, and that null is what the reader receives.
            if (json == null) return null
            return SubscriptionPublicIAPCreateSubscriptionData(
                subscribeId = readString(json.fields["subscribe_id"]),
                orderId = readString(json.fields["order_id"]),
                sdkParams = readString(json.fields["sdk_params"]),
                iapCommonBizParams = readObject(json.fields["iap_common_biz_params"]) { CommonIAPCommonBizParams.fromJson(it) },
            )
        }
    }
}
