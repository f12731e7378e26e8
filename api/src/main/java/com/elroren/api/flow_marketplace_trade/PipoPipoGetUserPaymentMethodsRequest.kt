/*
 * Converts a payment-methods lookup request to and from a BamValue object. toJson writes each
 * field under a fixed key, and the companion fromJson reads back the same keys. Any key renamed on
 * one side must be renamed on the other, or the round trip drops that field.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PipoPipoGetUserPaymentMethodsRequest(
    val userType: String? = null,
    val userID: String? = null,
    val amount: String? = null,
    val currency: String? = null,
    val scene: CommonScene? = null,
    val ttAgwClientIp: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "UserType" to bamInt64NumberOrNull(userType),
        "UserID" to bamValueOrNull(userID),
        "Amount" to bamInt64NumberOrNull(amount),
        "Currency" to bamValueOrNull(currency),
        "scene" to bamValueOrNull(scene),
        "Tt-Agw-Client-Ip" to bamValueOrNull(ttAgwClientIp),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PipoPipoGetUserPaymentMethodsRequest? {
            // A null object gives a null request, not one with every field empty.
            if (json == null) return null
            return PipoPipoGetUserPaymentMethodsRequest(
                userType = readInt64(json.fields["UserType"]),
                userID = readString(json.fields["UserID"]),
                amount = readInt64(json.fields["Amount"]),
                currency = readString(json.fields["Currency"]),
                scene = CommonScene.fromJson(json.fields["scene"]),
                ttAgwClientIp = readString(json.fields["Tt-Agw-Client-Ip"]),
            )
        }
    }
}
