/*
 * Maps a charge-order creation request between Kotlin properties and a BamValue object, with one
 * JSON key per property. toJson writes every property, passing nulls on to the helpers, and the
 * companion fromJson reads the same keys back. The key strings in both methods must therefore stay
 * identical for a round trip to keep its values.
 */
package com.elroren.api.flow_marketplace_trade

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
     * goodsId and userType are Kotlin strings but go through bamInt64NumberOrNull, so they are
     * written as 64-bit integer numbers rather than as JSON strings. The keys mix casings and
     * include a header-style name, and each must be spelled exactly as shown.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "UserID" to userID.bamValueOrNull(),
            "currency_code" to currencyCode.bamValueOrNull(),
            "goods_id" to goodsId.bamInt64NumberOrNull(),
            "quantity" to quantity.bamValueOrNull(),
            "extra" to extra.bamValueOrNull(),
            "UserType" to userType.bamInt64NumberOrNull(),
            "Cookie" to cookie.bamValueOrNull(),
            "Tt-Agw-Client-Ip" to ttAgwClientIp.bamValueOrNull(),
        )

    companion object {
        // A null object gives a null request rather than one with all-null fields; goods_id and
        // UserType are read with readInt64 to match the way toJson writes them.
        fun fromJson(json: BamValue.ObjectValue?): OrderCreateChargeOrderRequest? {
            if (json == null) {
                return null
            }
            return OrderCreateChargeOrderRequest(
                userID = json.fields["UserID"].readString(),
                currencyCode = json.fields["currency_code"].readString(),
                goodsId = json.fields["goods_id"].readInt64(),
                quantity = json.fields["quantity"].readDouble(),
                extra = json.fields["extra"].readString(),
                userType = json.fields["UserType"].readInt64(),
                cookie = json.fields["Cookie"].readString(),
                ttAgwClientIp = json.fields["Tt-Agw-Client-Ip"].readString(),
            )
        }
    }
}
