/*
 * Wraps one optional proposal message id for the wire; toJson and fromJson must use the same key,
 * proposal_message_id, for a value to survive a round trip.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class AgentsMdProposeAgentsMDUpdateData(
    val proposalMessageId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "proposal_message_id" to bamValueOrNull(proposalMessageId),
    )

    public companion object {
        // A null input object yields null, not an instance whose only field is null.
        public fun fromJson(json: BamValue.ObjectValue?): AgentsMdProposeAgentsMDUpdateData? = json?.let {
            AgentsMdProposeAgentsMDUpdateData(
                proposalMessageId = readString(it.fields["proposal_message_id"]),
            )
        }
    }
}
