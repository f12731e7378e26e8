/*
 * Converts a team plan's seat count between this class and a BAM object under bind_seats_count,
 * keeping it as a String in Kotlin while writing it through the int64 helper.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class SubscriptionTeamPlanExtraInfo(
    val bindSeatsCount: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bind_seats_count" to bamInt64NumberOrNull(bindSeatsCount),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionTeamPlanExtraInfo? {
            // A null object yields null, not an instance with the count unset.
            if (json == null) return null
            return SubscriptionTeamPlanExtraInfo(
                bindSeatsCount = json.fields["bind_seats_count"].readInt64(),
            )
        }
    }
}
