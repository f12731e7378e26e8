/*
 * Holds optional switch flags and the supported effort levels and fast modes, and converts them to
 * and from a BAM object. toJson and fromJson use the same snake_case keys, so an instance can be
 * written and read back.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject

data class CozeAgentAgentCapabilities(
    val switchModel: Boolean? = null,
    val switchEffort: Boolean? = null,
    val switchFastMode: Boolean? = null,
    val supportedEffortLevels: List<CozeAgentEffortLevel>? = null,
    val supportedFastModes: List<CozeAgentFastMode>? = null,
) : BamJsonSerializable {
    /**
     * Each of the five properties goes through bamValueOrNull. The key names here must match the
     * ones fromJson reads, or that field is lost on a round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "switch_model" to switchModel.bamValueOrNull(),
        "switch_effort" to switchEffort.bamValueOrNull(),
        "switch_fast_mode" to switchFastMode.bamValueOrNull(),
        "supported_effort_levels" to supportedEffortLevels.bamValueOrNull(),
        "supported_fast_modes" to supportedFastModes.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentAgentCapabilities? {
            // A missing object gives null rather than an instance with every field null.
            if (json == null) return null
            // List elements are parsed by readObject with each element type's own fromJson.
            return CozeAgentAgentCapabilities(
                switchModel = json.fields["switch_model"].readBoolean(),
                switchEffort = json.fields["switch_effort"].readBoolean(),
                switchFastMode = json.fields["switch_fast_mode"].readBoolean(),
                supportedEffortLevels = json.fields["supported_effort_levels"].readList { it.readObject(CozeAgentEffortLevel::fromJson) },
                supportedFastModes = json.fields["supported_fast_modes"].readList { it.readObject(CozeAgentFastMode::fromJson) },
            )
        }
    }
}
