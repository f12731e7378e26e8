/*
 * Holds the result of applying an update as a single optional applied flag, and converts it to and
 * from a JSON object under the key applied.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class AgentsMdApplyAgentsMDUpdateData(
    val applied: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "applied" to applied.bamValueOrNull()
    )

    companion object {
        // Returns null only when json itself is null; otherwise it builds the object from whatever
        // readBoolean yields for applied.
        fun fromJson(json: BamValue.ObjectValue?): AgentsMdApplyAgentsMDUpdateData? {
            return json?.let {
                AgentsMdApplyAgentsMDUpdateData(
        applied = it.fields["applied"].readBoolean()
                )
            }
        }
    }
}
