/*
 * Holds an added seat count and an auto-renew flag for a team plan and maps them to and from a
 * BamValue object. The seat count is kept as a String, read with readInt64 and written with
 * bamInt64NumberOrNull.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64

data class SubscriptionTeamPlanAdditionalSeatInfo(
    val additionalSeatNum: String? = null,
    val enableAutoRenew: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "additional_seat_num" to additionalSeatNum.bamInt64NumberOrNull(),
        "enable_auto_renew" to enableAutoRenew.bamValueOrNull()
    )

    companion object {
        // Null in gives null out; the object is built even when both keys are absent.
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionTeamPlanAdditionalSeatInfo? {
            val value = json ?: return null
            return SubscriptionTeamPlanAdditionalSeatInfo(
                additionalSeatNum = value.fields["additional_seat_num"].readInt64(),
                enableAutoRenew = value.fields["enable_auto_renew"].readBoolean()
            )
        }
    }
}
