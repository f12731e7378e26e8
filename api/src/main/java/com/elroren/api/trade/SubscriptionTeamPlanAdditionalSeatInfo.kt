/*
 * Holds the number of additional seats on a team plan and whether they renew automatically, and
 * converts both to and from a BamValue object.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64

public data class SubscriptionTeamPlanAdditionalSeatInfo(
    public val additionalSeatNum: String? = null,
    public val enableAutoRenew: Boolean? = null,
) : BamJsonSerializable {
    /**
     * additionalSeatNum is a String in Kotlin but is written as an int64 number and read back with
     * readInt64 as a String, so callers handle the seat count as text.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "additional_seat_num" to additionalSeatNum.bamInt64NumberOrNull(),
        "enable_auto_renew" to enableAutoRenew.bamValueOrNull(),
    )

    public companion object {
        // A null object gives null rather than an instance with all fields null.
        public fun fromJson(json: BamValue.ObjectValue?): SubscriptionTeamPlanAdditionalSeatInfo? = json?.let {
            SubscriptionTeamPlanAdditionalSeatInfo(
                additionalSeatNum = it.fields["additional_seat_num"].readInt64(),
                enableAutoRenew = it.fields["enable_auto_renew"].readBoolean(),
            )
        }
    }
}
