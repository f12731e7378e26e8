/*
 * Wraps the result of an agreement-sign check as one nullable status, serialized under the
 * "status" key. fromJson returns null for a null input and hands decoding of the status to
 * CommonAgreementStatus.fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

public data class SubscriptionPublicCheckAgreementSignData(
    val status: CommonAgreementStatus? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "status" to bamValueOrNull(this.status),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicCheckAgreementSignData? = json?.let {
            SubscriptionPublicCheckAgreementSignData(
                status = CommonAgreementStatus.fromJson(it.fields["status"]),
            )
        }
    }
}
