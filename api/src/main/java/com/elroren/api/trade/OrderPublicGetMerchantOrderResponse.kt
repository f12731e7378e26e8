/*
 * Wraps a merchant-order reply as code, message and data for BamValue transport. toJson and
 * fromJson use identical key names, so one inverts the other, and the data payload is decoded by
 * OrderGetMerchantOrderData.fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class OrderPublicGetMerchantOrderResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: OrderGetMerchantOrderData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data)
    )
    companion object {
        // Returns null for null input. The lambda's json parameter is the inner data object that
        // readObject hands over.
        fun fromJson(json: BamValue.ObjectValue?): OrderPublicGetMerchantOrderResponse? {
            if (json == null) {
                return null
            }

            return OrderPublicGetMerchantOrderResponse(
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString(),
                data = json.fields["data"].readObject { json -> OrderGetMerchantOrderData.fromJson(json) }
            )
        }
    }
}
