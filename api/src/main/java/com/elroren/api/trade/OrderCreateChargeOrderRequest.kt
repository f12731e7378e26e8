/*
 * Maps a charge-order creation request to and from a BamValue object. toJson and fromJson use the
 * same eight wire keys, so a round trip gives back equal values. Every field is nullable and
 * defaults to null.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class OrderCreateChargeOrderRequest(
    val userID: String? = null,
    val currencyCode: String? = null,
    val goodsId: String? = null,
    val quantity: Double? = null,
    val extra: String? = null,
    val userType: String? = null,
    val cookie: String? = null,
    val ttAgwClientIp: String? = null,
) : BamJsonSerializable {
    /**
     * Keys mix casing styles and must match the reader below exactly. goodsId and userType are
     * stored as strings but written through bamInt64NumberOrNull, while quantity goes out as a
     * plain double.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "UserID" to bamValueOrNull(userID),
            "currency_code" to bamValueOrNull(currencyCode),
            "goods_id" to bamInt64NumberOrNull(goodsId),
            "quantity" to bamValueOrNull(quantity),
            "extra" to bamValueOrNull(extra),
            "UserType" to bamInt64NumberOrNull(userType),
            "Cookie" to bamValueOrNull(cookie),
            "Tt-Agw-Client-Ip" to bamValueOrNull(ttAgwClientIp),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OrderCreateChargeOrderRequest? {
            // A null object gives a null request, and an absent key hands null to its reader.
            if (json == null) return null
            return OrderCreateChargeOrderRequest(
                userID = readString(json.fields["UserID"]),
                currencyCode = readString(json.fields["currency_code"]),
                goodsId = readInt64(json.fields["goods_id"]),
                quantity = readDouble(json.fields["quantity"]),
                extra = readString(json.fields["extra"]),
                userType = readInt64(json.fields["UserType"]),
                cookie = readString(json.fields["Cookie"]),
                ttAgwClientIp = readString(json.fields["Tt-Agw-Client-Ip"]),
            )
        }
    }
}
