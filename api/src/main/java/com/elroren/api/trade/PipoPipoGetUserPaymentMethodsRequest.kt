/*
 * Converts a payment-methods lookup request to and from a BamValue object. toJson writes each
 * property under a fixed wire key, and the companion fromJson reads the same keys back, so the two
 * key lists must stay identical or values are lost on a round trip.
 */
package com.elroren.api.trade

data class PipoPipoGetUserPaymentMethodsRequest(
    val userType: String? = null,
    val userID: String? = null,
    val amount: String? = null,
    val currency: String? = null,
    val scene: CommonScene? = null,
    val ttAgwClientIp: String? = null
) : com.elroren.api.BamJsonSerializable {
    /**
     * userType and amount are Strings but pass through the Int64 helpers here and in fromJson,
     * while the other Strings use the plain value helpers; keys are case-sensitive, for example
     * the lowercase "scene".
     */
    override fun toJson(): com.elroren.api.BamValue.ObjectValue = com.elroren.api.bamObject(
        "UserType" to com.elroren.api.bamInt64NumberOrNull(userType),
        "UserID" to com.elroren.api.bamValueOrNull(userID),
        "Amount" to com.elroren.api.bamInt64NumberOrNull(amount),
        "Currency" to com.elroren.api.bamValueOrNull(currency),
        "scene" to com.elroren.api.bamValueOrNull(scene),
        "Tt-Agw-Client-Ip" to com.elroren.api.bamValueOrNull(ttAgwClientIp)
    )

    companion object {
        fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): PipoPipoGetUserPaymentMethodsRequest? {
            if (json == null) {
                return null
            }
            return PipoPipoGetUserPaymentMethodsRequest(
                userType = com.elroren.api.readInt64(json.fields["UserType"]),
                userID = com.elroren.api.readString(json.fields["UserID"]),
                amount = com.elroren.api.readInt64(json.fields["Amount"]),
                currency = com.elroren.api.readString(json.fields["Currency"]),
                scene = CommonScene.fromJson(json.fields["scene"]),
                ttAgwClientIp = com.elroren.api.readString(json.fields["Tt-Agw-Client-Ip"])
            )
        }
    }
}
