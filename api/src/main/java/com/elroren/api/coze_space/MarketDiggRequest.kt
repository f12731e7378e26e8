/*
 * Carries a digg or bury action on an agent, with an optional cancel flag, and converts it to and
 * from a BamValue object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64

data class MarketDiggRequest(
    val agentId: String? = null,
    val actionType: MarketDiggType? = null,
    val isCancel: Boolean? = null,
) : BamJsonSerializable {
    /**
     * agentId is a String in Kotlin, but it is written with bamInt64NumberOrNull and read back
     * with readInt64, so on the wire it travels as an int64 number.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "agent_id" to agentId.bamInt64NumberOrNull(),
        "action_type" to actionType.bamValueOrNull(),
        "is_cancel" to isCancel.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MarketDiggRequest? {
            if (json == null) return null
            // actionType goes through MarketDiggType.fromJson, so a number other than 1 or 2
            // becomes null instead of an entry.
            return MarketDiggRequest(
                agentId = json.fields["agent_id"].readInt64(),
                actionType = MarketDiggType.fromJson(json.fields["action_type"]),
                isCancel = json.fields["is_cancel"].readBoolean(),
            )
        }
    }
}
