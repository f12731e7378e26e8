/*
 * Holds the response to a payment-methods lookup (data, a numeric code and a message) and converts
 * it to and from a BamValue object under the keys "data", "code" and "message".
 */
package com.elroren.api.trade

data class PipoPipoGetUserPaymentMethodsResponse(
    val data: PipoPipoGetUserPaymentMethods? = null,
    val code: Double? = null,
    val message: String? = null
) : com.elroren.api.BamJsonSerializable {
    override fun toJson(): com.elroren.api.BamValue.ObjectValue = com.elroren.api.bamObject(
        "data" to com.elroren.api.bamValueOrNull(data),
        "code" to com.elroren.api.bamValueOrNull(code),
        "message" to com.elroren.api.bamValueOrNull(message)
    )

    companion object {
        fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): PipoPipoGetUserPaymentMethodsResponse? {
            if (json == null) {
                return null
            }
            // data is decoded through readObject with PipoPipoGetUserPaymentMethods.fromJson as
            // the nested reader, and code is read as a Double, not an integer.
            return PipoPipoGetUserPaymentMethodsResponse(
                data = com.elroren.api.readObject(json.fields["data"]) { PipoPipoGetUserPaymentMethods.fromJson(it) },
                code = com.elroren.api.readDouble(json.fields["code"]),
                message = com.elroren.api.readString(json.fields["message"])
            )
        }
    }
}
