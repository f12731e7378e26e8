/*
 * Holds the request for checking an agreement signing as one nullable order number, serialized
 * under "agreement_sign_order_no". fromJson reads that same key back and returns null when given a
 * null object.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class SubscriptionPublicCheckAgreementSignRequest(
    /**
     * 签约订单号
     */
    val agreementSignOrderNo: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "agreement_sign_order_no" to bamValueOrNull(this.agreementSignOrderNo),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicCheckAgreementSignRequest? = json?.let {
            SubscriptionPublicCheckAgreementSignRequest(
                agreementSignOrderNo = readString(it.fields["agreement_sign_order_no"]),
            )
        }
    }
}
