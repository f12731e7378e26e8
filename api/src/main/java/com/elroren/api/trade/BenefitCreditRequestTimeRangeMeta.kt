/*
 * Describes the bounds of a time range: two timestamps kept as strings and a maximum span in days
 * kept as a Double. It converts to and from a JSON object under matching snake_case keys.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class BenefitCreditRequestTimeRangeMeta(
    val minTimestamp: String? = null,
    val maxTimestamp: String? = null,
    val maxRangeDays: Double? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "min_timestamp" to minTimestamp.bamValueOrNull(),
        "max_timestamp" to maxTimestamp.bamValueOrNull(),
        "max_range_days" to maxRangeDays.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BenefitCreditRequestTimeRangeMeta? {
            // A null object returns null rather than a record of nulls. Otherwise each field is
            // read on its own with readString or readDouble, so the timestamps are not parsed or
            // checked against each other or against maxRangeDays here.
            if (json == null) return null
            return BenefitCreditRequestTimeRangeMeta(
                minTimestamp = readString(json.fields["min_timestamp"]),
                maxTimestamp = readString(json.fields["max_timestamp"]),
                maxRangeDays = readDouble(json.fields["max_range_days"])
            )
        }
    }
}
