/*
 * Holds a skill's duration and unit and converts them to and from a BamValue object. duration
 * stays a String but goes through the int64 helpers, and the unit is decoded by
 * CommonDurationUnitType.fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

data class OrderSkillInfo(
    val duration: String? = null,
    val durationUnit: CommonDurationUnitType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "duration" to duration.bamInt64NumberOrNull(),
        "duration_unit" to durationUnit.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OrderSkillInfo? {
            if (json == null) {
                return null
            }
            // The raw duration_unit value is passed to the enum's fromJson without being unwrapped
            // first.
            return OrderSkillInfo(
                duration = json.fields["duration"].readInt64(),
                durationUnit = CommonDurationUnitType.fromJson(json.fields["duration_unit"]),
            )
        }
    }
}
