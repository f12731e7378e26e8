/*
 * Converts a subscription record to and from a BamValue object. toJson writes the id, type and
 * status under snake_case keys, and the companion's fromJson reads the same keys back.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SubscriptionSubscriptionRecordInfo(
    val subscribeId: String? = null,
    val subscribeType: CommonSubscriptionType? = null,
    val status: CommonSubscriptionStatus? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "subscribe_id" to bamValueOrNull(subscribeId),
        "subscribe_type" to bamValueOrNull(subscribeType),
        "status" to bamValueOrNull(status)
    )

    companion object {
        // Returns null only for a null json; the id goes through readString, while type and status
        // are decoded by their enums' own fromJson.
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionSubscriptionRecordInfo? = json?.let {
            SubscriptionSubscriptionRecordInfo(
                subscribeId = readString(it.fields["subscribe_id"]),
                subscribeType = CommonSubscriptionType.fromJson(it.fields["subscribe_type"]),
                status = CommonSubscriptionStatus.fromJson(it.fields["status"])
            )
        }
    }
}
