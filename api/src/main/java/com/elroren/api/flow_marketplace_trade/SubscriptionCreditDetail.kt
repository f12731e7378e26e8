/*
 * Converts one credit entry between its BamValue object form and typed Kotlin fields. fromJson
 * reads each snake_case key into a nullable property, and toJson writes the same keys back through
 * bamObject. Every property defaults to null.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

data class SubscriptionCreditDetail(
    val creditType: CommonCreditType? = null,
    val expiredAt: String? = null,
    val totalQuota: Double? = null,
    val remainQuota: Double? = null,
    val isInUse: Boolean? = null,
    val bounsDetails: List<SubscriptionBounsCredit>? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * A null input object gives null. Otherwise each field is read on its own, so a missing
         * key leaves only that property null.
         */
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionCreditDetail? {
            if (json == null) return null
            return SubscriptionCreditDetail(
                creditType = CommonCreditType.fromJson(json.fields["credit_type"]),
                expiredAt = json.fields["expired_at"].readInt64(),
                totalQuota = json.fields["total_quota"].readDouble(),
                remainQuota = json.fields["remain_quota"].readDouble(),
                isInUse = json.fields["is_in_use"].readBoolean(),
                bounsDetails = json.fields["bouns_details"].readList { it.readObject { SubscriptionBounsCredit.fromJson(it) } },
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "credit_type" to creditType.bamValueOrNull(),
            "expired_at" to expiredAt.bamInt64NumberOrNull(),
            "total_quota" to totalQuota.bamValueOrNull(),
            "remain_quota" to remainQuota.bamValueOrNull(),
            "is_in_use" to isInUse.bamValueOrNull(),
            "bouns_details" to bounsDetails.bamValueOrNull(),
        )
    }
}
