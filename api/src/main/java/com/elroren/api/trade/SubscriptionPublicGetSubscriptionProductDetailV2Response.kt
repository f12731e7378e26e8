/*
 * Wraps the V2 product detail reply: a data payload plus a numeric code and a message, written and
 * parsed under the keys "data", "code" and "message".
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 公有订阅产品详情查询 V2 响应
 */
public data class SubscriptionPublicGetSubscriptionProductDetailV2Response(
    public val data: SubscriptionSubscriptionProductDetailV2? = null,
    public val code: Double? = null,
    public val message: String? = null
) :
    BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message)
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicGetSubscriptionProductDetailV2Response? {
            // A null object gives a null response.
            if (json == null) return null
            // data is parsed through readObject, which hands the value to
            // SubscriptionSubscriptionProductDetailV2.fromJson. code is read with readDouble and
            // kept as a Double, even for whole-number codes.
            return SubscriptionPublicGetSubscriptionProductDetailV2Response(
                data = readObject(json.fields.get("data")) { SubscriptionSubscriptionProductDetailV2.fromJson(it) },
                code = readDouble(json.fields.get("code")),
                message = readString(json.fields.get("message"))
            )
        }
    }
}
