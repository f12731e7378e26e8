/*
 * Wraps the reply to a payment method management url request: a nested url payload, a numeric code
 * and a message. fromJson reads each field separately, and readObject hands the nested data object
 * to PipoPipoGetPaymentMethodManagementURL.fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class PipoPipoGetPaymentMethodManagementURLResponse(
    public val data: PipoPipoGetPaymentMethodManagementURL? = null,
    public val code: Double? = null,
    public val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
        )
    }

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PipoPipoGetPaymentMethodManagementURLResponse? {
            if (json == null) return null
            return PipoPipoGetPaymentMethodManagementURLResponse(
                data = readObject(json.fields["data"], { it ->
                    PipoPipoGetPaymentMethodManagementURL.fromJson(it)
                }),
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }
}
