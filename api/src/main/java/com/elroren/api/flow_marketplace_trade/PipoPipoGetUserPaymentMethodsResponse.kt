/*
 * Carries the payment-methods lookup result as a BamValue object under the lowercase keys data,
 * code and message. fromJson reads back exactly what toJson writes.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PipoPipoGetUserPaymentMethodsResponse(
    val data: PipoPipoGetUserPaymentMethods? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PipoPipoGetUserPaymentMethodsResponse? {
            if (json == null) return null
            return PipoPipoGetUserPaymentMethodsResponse(
                data = readObject(json.fields["data"]) { PipoPipoGetUserPaymentMethods.fromJson(it) },
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }
}
