/*
 * Holds a price calculation reply, made of a code, a message and a PublicApiSubscriptionPrices
 * payload, and converts it to and from a BamValue object. Reading takes each of the three keys on
 * its own, and the nested data object is built by PublicApiSubscriptionPrices.fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiCalcSubscriptionPricesResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: PublicApiSubscriptionPrices? = null,
) : BamJsonSerializable {
    /** 序列化为 BamValue.ObjectValue */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
            "data" to bamValueOrNull(data),
        )

    companion object {
        /** 从 BamValue.ObjectValue 反序列化，json 为 null 时返回 null */
        fun fromJson(json: BamValue.ObjectValue?): PublicApiCalcSubscriptionPricesResponse? {
            if (json == null) return null
            return PublicApiCalcSubscriptionPricesResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { PublicApiSubscriptionPrices.fromJson(it) },
            )
        }
    }
}
