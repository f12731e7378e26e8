/*
 * Pairs a nested SubscriptionSignAgreementData with a numeric code and a message, writing each
 * under its own key in toJson and rebuilding them in fromJson. It has the same data, code and
 * message keys as the re-subscription response and differs only in the nested type passed to
 * readObject.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class SubscriptionPublicSignAgreementResponse(
    public val `data`: SubscriptionSignAgreementData? = null,
    public val code: Double? = null,
    public val message: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "data" to bamValueOrNull(this.`data`),
            "code" to bamValueOrNull(this.code),
            "message" to bamValueOrNull(this.message),
        )
    }

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicSignAgreementResponse? {
            if (json == null) {
                return null
            }
            // code is typed Double, so comparing it with an integer literal needs a conversion on
            // the caller's side.
            return SubscriptionPublicSignAgreementResponse(
                `data` = readObject(json.fields["data"], { value -> SubscriptionSignAgreementData.fromJson(value) }),
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }
}
