/*
 * Carries a user's payment methods as a JSON object under "payment_method_list". Decoding reads
 * that field as a list and turns each element into a PipoPaymentMethodInfo via readObject and that
 * type's fromJson. Encoding hands the whole list to bamValueOrNull.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class PipoPipoGetUserPaymentMethods(
    val paymentMethodList: List<PipoPaymentMethodInfo>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "payment_method_list" to paymentMethodList.bamValueOrNull(),
    )

    companion object {
        // Null input gives null. What an absent or malformed list yields is left to readList.
        fun fromJson(json: BamValue.ObjectValue?): PipoPipoGetUserPaymentMethods? {
            if (json == null) return null
            return PipoPipoGetUserPaymentMethods(
                paymentMethodList = json.fields["payment_method_list"].readList { it.readObject { nested -> PipoPaymentMethodInfo.fromJson(nested) } },
            )
        }
    }
}
