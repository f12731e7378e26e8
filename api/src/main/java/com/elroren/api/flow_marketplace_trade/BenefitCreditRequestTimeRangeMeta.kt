/*
 * Describes the bounds of a selectable time range and maps them to and from a BamValue object
 * using matching snake_case keys. Timestamps stay strings, and the allowed span is a day count
 * held as a Double.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class BenefitCreditRequestTimeRangeMeta(
    public val minTimestamp: String? = null,
    public val maxTimestamp: String? = null,
    public val maxRangeDays: Double? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "min_timestamp" to minTimestamp.bamValueOrNull(),
        "max_timestamp" to maxTimestamp.bamValueOrNull(),
        "max_range_days" to maxRangeDays.bamValueOrNull(),
    )

    public companion object {
        // A null json gives null; timestamps are read as raw strings, so no date format is checked
        // or parsed here.
        public fun fromJson(json: BamValue.ObjectValue?): BenefitCreditRequestTimeRangeMeta? = json?.let {
            BenefitCreditRequestTimeRangeMeta(
                minTimestamp = it.fields["min_timestamp"].readString(),
                maxTimestamp = it.fields["max_timestamp"].readString(),
                maxRangeDays = it.fields["max_range_days"].readDouble(),
            )
        }
    }
}
