/*
 * Models a reply made of a nested data object, a numeric code and a message, each optional.
 * fromJson hands "data" to DoudianDoudianRedeemVerifyOrderData.fromJson, which in turn hands
 * "order_info" to DoudianDoudianOrderInfo.fromJson, so one call parses the whole reply.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class DoudianDoudianRedeemVerifyOrderResponse(
    val data: DoudianDoudianRedeemVerifyOrderData? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DoudianDoudianRedeemVerifyOrderResponse? {
            json ?: return null
            return DoudianDoudianRedeemVerifyOrderResponse(
                data = readObject(json.fields["data"], DoudianDoudianRedeemVerifyOrderData::fromJson),
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }
}
