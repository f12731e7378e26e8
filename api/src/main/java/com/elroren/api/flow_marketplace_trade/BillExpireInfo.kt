/*
 * Pairs an optional time amount with its unit and converts the pair to and from a BAM object under
 * the keys unit and time.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class BillExpireInfo(
    val unit: CommonLimitationTriggerUnit? = null,
    val time: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "unit" to unit.bamValueOrNull(),
        "time" to time.bamValueOrNull()
    )

    companion object {
        // The unit is resolved by CommonLimitationTriggerUnit.fromJson from the raw field, not by
        // a read helper, so that type decides what a missing or unknown unit becomes.
        fun fromJson(json: BamValue.ObjectValue?): BillExpireInfo? =
            if (json == null) null else BillExpireInfo(
                unit = CommonLimitationTriggerUnit.fromJson(json.fields["unit"]),
                time = json.fields["time"].readDouble()
            )
    }
}
