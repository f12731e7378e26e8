/*
 * Holds three optional text fields about a payment method and converts them to and from a BamValue
 * object, with each property tied to a snake_case key. toJson and fromJson must use identical key
 * strings, or a value written by one is lost when read by the other.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PipoPaymentMethodInfo(
    val paymentType: String? = null,
    val paymentMethod: String? = null,
    val paymentMethodId: String? = null
) : BamJsonSerializable {
    /**
     * All three keys are passed to bamObject in this order, and each value goes through
     * bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "payment_type" to paymentType.bamValueOrNull(),
        "payment_method" to paymentMethod.bamValueOrNull(),
        "payment_method_id" to paymentMethodId.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PipoPaymentMethodInfo? {
            // A null object returns null instead of an instance with all three fields null.
            if (json == null) {
                return null
            }
            return PipoPaymentMethodInfo(
                paymentType = json.fields["payment_type"].readString(),
                paymentMethod = json.fields["payment_method"].readString(),
                paymentMethodId = json.fields["payment_method_id"].readString()
            )
        }
    }
}
