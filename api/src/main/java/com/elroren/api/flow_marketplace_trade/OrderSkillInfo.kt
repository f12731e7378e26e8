/*
 * Describes an order's skill duration and its unit, converting both to and from a BamValue JSON
 * object; the two fields are read separately, so either may be null without the other.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

public data class OrderSkillInfo(
    public val duration: String? = null,
    public val durationUnit: CommonDurationUnitType? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "duration" to bamInt64NumberOrNull(duration),
            "duration_unit" to bamValueOrNull(durationUnit),
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): OrderSkillInfo? {
            if (json == null) return null
            return OrderSkillInfo(
                duration = readInt64(json.fields["duration"]),
                durationUnit = CommonDurationUnitType.fromJson(json.fields["duration_unit"]),
            )
        }
    }
}
