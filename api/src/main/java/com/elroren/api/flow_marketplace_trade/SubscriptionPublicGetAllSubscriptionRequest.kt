/*
 * Carries the optional filters for a get-all-subscriptions call (an account id, an account type
 * and an enterprise id) and converts them to and from the shared BamValue object form. toJson
 * writes each property under a snake_case key, and the companion fromJson reads the same keys
 * back, so any renamed key must change in both places. The account id is a String in Kotlin but
 * goes through the int64 helpers in both directions.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class SubscriptionPublicGetAllSubscriptionRequest(
    val cozeAccountId: String? = null,
    val cozeAccountType: CommonCozeAccountType? = null,
    val enterpriseId: String? = null
) : BamJsonSerializable {
    /**
     * Convert [SubscriptionPublicGetAllSubscriptionRequest] to a JSON object.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "coze_account_id" to bamInt64NumberOrNull(cozeAccountId),
        "coze_account_type" to bamValueOrNull(cozeAccountType),
        "enterprise_id" to bamValueOrNull(enterpriseId)
    )

    companion object {
        /**
         * Build [SubscriptionPublicGetAllSubscriptionRequest] from a JSON object.
         */
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicGetAllSubscriptionRequest? {
            // A null object gives a null request, not one with every field null, so callers must
            // check the result.
            if (json == null) return null
            return SubscriptionPublicGetAllSubscriptionRequest(
                cozeAccountId = readInt64(json.fields["coze_account_id"]),
                cozeAccountType = CommonCozeAccountType.fromJson(json.fields["coze_account_type"]),
                enterpriseId = readString(json.fields["enterprise_id"])
            )
        }
    }
}
