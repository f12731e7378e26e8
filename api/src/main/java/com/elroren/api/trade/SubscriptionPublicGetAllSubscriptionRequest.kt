/*
 * Converts a request for all subscriptions of an account or enterprise to and from a BamValue
 * object. toJson writes the three fields under snake_case keys and fromJson reads the same keys
 * back, so both sides must use identical keys for a round trip to keep its values.
 */
package com.elroren.api.trade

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
     * cozeAccountId is held as a String but is written through the int64 helper and read back with
     * readInt64, while enterpriseId goes through plain value handling.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "coze_account_id" to bamInt64NumberOrNull(cozeAccountId),
        "coze_account_type" to bamValueOrNull(cozeAccountType),
        "enterprise_id" to bamValueOrNull(enterpriseId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicGetAllSubscriptionRequest? {
            if (json == null) {
                return null
            }
            return SubscriptionPublicGetAllSubscriptionRequest(readInt64(json.fields["coze_account_id"]), CommonCozeAccountType.fromJson(json.fields["coze_account_type"]), readString(json.fields["enterprise_id"]))
        }
    }

}
