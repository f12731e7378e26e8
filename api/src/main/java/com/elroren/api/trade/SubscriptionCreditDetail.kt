/*
 * Converts a subscription credit record to and from a BAM object keyed by snake_case names. toJson
 * writes each property under a fixed key and fromJson reads the same keys back, so a value written
 * by one can be read by the other. Changing a key in only one of the two methods breaks that round
 * trip.
 */
package com.elroren.api.trade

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
    val bounsDetails: List<SubscriptionBounsCredit>? = null
) : BamJsonSerializable {
    /**
     * The expiry time is held as a String in Kotlin but goes through bamInt64NumberOrNull, so it
     * is written as a 64-bit integer number rather than as text.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "credit_type" to bamValueOrNull(creditType),
            "expired_at" to bamInt64NumberOrNull(expiredAt),
            "total_quota" to bamValueOrNull(totalQuota),
            "remain_quota" to bamValueOrNull(remainQuota),
            "is_in_use" to bamValueOrNull(isInUse),
            "bouns_details" to bamValueOrNull(bounsDetails)
        )

    companion object {
        // Returns null only when the whole object is null. A missing key gives a null from
        // fields[...], and the read helper for that key decides what the property becomes.
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionCreditDetail? =
            if (json == null) {
                null
            } else {
                // Each bouns_details element is unwrapped with readObject before
                // SubscriptionBounsCredit.fromJson sees it. credit_type instead passes the raw
                // field value straight to CommonCreditType.fromJson.
                SubscriptionCreditDetail(
                    creditType = CommonCreditType.fromJson(json.fields["credit_type"]),
                    expiredAt = readInt64(json.fields["expired_at"]),
                    totalQuota = readDouble(json.fields["total_quota"]),
                    remainQuota = readDouble(json.fields["remain_quota"]),
                    isInUse = readBoolean(json.fields["is_in_use"]),
                    bounsDetails =
                        readList(json.fields["bouns_details"]) { value ->
                            readObject(value) { objectValue ->
                                SubscriptionBounsCredit.fromJson(objectValue)
                            }
                        }
                )
            }
    }
}
