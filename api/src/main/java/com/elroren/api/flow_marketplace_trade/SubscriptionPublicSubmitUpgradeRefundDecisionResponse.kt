/*
 * Carries the reply to a refund decision submission as a code and a message, and converts both to
 * and from a BAM object under the keys "code" and "message".
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SubscriptionPublicSubmitUpgradeRefundDecisionResponse(
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull()
    )

    companion object {
        // A null object gives a null response. Otherwise each field is read from its own key on
        // its own.
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicSubmitUpgradeRefundDecisionResponse? {
            if (json == null) return null
            return SubscriptionPublicSubmitUpgradeRefundDecisionResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"])
            )
        }
    }
}
