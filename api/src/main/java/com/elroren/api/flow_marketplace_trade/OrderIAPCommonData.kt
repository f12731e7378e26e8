/*
 * Holds in-app purchase payment parameters for one order: the linked order id, the SDK parameters
 * as a single string, and a nested business-parameters object. It maps to and from a BAM object
 * under three snake_case keys, and fromJson returns null when it is given no object.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * IAP 支付参数数据
 */
data class OrderIAPCommonData(
    /**
     * 关联订单 ID
     */
    val orderId: String? = null,
    val iapSdkParams: String? = null,
    val iapCommonBizParams: CommonIAPCommonBizParams? = null
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "order_id" to bamValueOrNull(orderId),
        "iap_sdk_params" to bamValueOrNull(iapSdkParams),
        "iap_common_biz_params" to bamValueOrNull(iapCommonBizParams)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OrderIAPCommonData? {
            if (json == null) { return null }
            return OrderIAPCommonData(
                orderId = readString(json.fields["order_id"]),
                iapSdkParams = readString(json.fields["iap_sdk_params"]),
                iapCommonBizParams = readObject(json.fields["iap_common_biz_params"]) { CommonIAPCommonBizParams.fromJson(it) }
            )
        }
    }
}
