/*
 * Describes a payment method with three optional strings and maps them to and from an object
 * value, using snake_case keys while the Kotlin properties are camelCase.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PipoPaymentMethodInfo(
    val paymentType: String? = null,
    val paymentMethod: String? = null,
    val paymentMethodId: String? = null,
) : BamJsonSerializable {
    /**
     * Each key here must match its counterpart in fromJson, or a round trip drops that field.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "payment_type" to bamValueOrNull(paymentType),
        "payment_method" to bamValueOrNull(paymentMethod),
        "payment_method_id" to bamValueOrNull(paymentMethodId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PipoPaymentMethodInfo? {
            // Null input returns null; a present object still builds an instance, reading each
            // field on its own.
            if (json == null) return null
            return PipoPaymentMethodInfo(
                paymentType = readString(json.fields["payment_type"]),
                paymentMethod = readString(json.fields["payment_method"]),
                paymentMethodId = readString(json.fields["payment_method_id"]),
            )
        }
    }
}
