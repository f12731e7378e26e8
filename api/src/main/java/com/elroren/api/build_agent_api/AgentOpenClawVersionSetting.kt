/*
 * Describes the selected OpenClaw version and its available choices, serialised as a BamValue
 * object with selected and options keys. Both fields decode through
 * AgentOpenClawVersionType.fromJson.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList

data class AgentOpenClawVersionSetting(
    /** @key selected */
    val selected: AgentOpenClawVersionType? = null,
    /** @key options */
    val options: List<AgentOpenClawVersionType>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "selected" to bamValueOrNull(selected),
        "options" to bamValueOrNull(options)
    )
    companion object {
        // Null input returns null. For selected, a code other than 1 or 2 gives a null selection,
        // and each options element goes through the same enum lookup.
        fun fromJson(json: BamValue.ObjectValue?): AgentOpenClawVersionSetting? {
            if (json == null) return null
            return AgentOpenClawVersionSetting(
                selected = AgentOpenClawVersionType.fromJson(json.fields["selected"]),
                options = json.fields["options"].readList<AgentOpenClawVersionType> { AgentOpenClawVersionType.fromJson(it) }
            )
        }
    }
}
