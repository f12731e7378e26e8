/*
 * Pairs a device count with a skill count, both optional numbers, and converts them to and from a
 * JSON object using snake_case keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class PublicApiDesktopSkillCounter(
    val deviceCount: Double? = null,
    val skillCount: Double? = null,
) : BamJsonSerializable {
    /**
     * The keys here must stay identical to those read in fromJson so that toJson output parses
     * back into the same values.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "device_count" to bamValueOrNull(deviceCount),
        "skill_count" to bamValueOrNull(skillCount),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiDesktopSkillCounter? = json?.let {
            PublicApiDesktopSkillCounter(
                deviceCount = readDouble(it.fields["device_count"]),
                skillCount = readDouble(it.fields["skill_count"]),
            )
        }
    }
}
