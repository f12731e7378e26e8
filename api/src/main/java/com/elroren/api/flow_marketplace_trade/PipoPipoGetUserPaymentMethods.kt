/*
 * Carries a user's list of payment methods and maps it to and from a BamValue object under the key
 * "payment_method_list".
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

public data class PipoPipoGetUserPaymentMethods(
    // 支付方式列表
    public val paymentMethodList: List<PipoPaymentMethodInfo>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "payment_method_list" to bamValueOrNull(paymentMethodList),
        )
    }

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PipoPipoGetUserPaymentMethods? {
            if (json == null) return null
            return PipoPipoGetUserPaymentMethods(
                paymentMethodList = readList(json.fields["payment_method_list"], { it ->
                    readObject(it, { it ->
                        PipoPaymentMethodInfo.fromJson(it)
                    })
                }),
            )
        }
    }
}
