/*
 * Describes one agent's state (id, status code, error message and deletion flag) and converts it
 * to and from a BamValue object with snake_case keys. The status field is decoded through
 * CozeAgentAgentStatus.fromJson, so that enum's wire text decides which codes are understood.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class CozeAgentAgentStatusInfo(
    val agentId: String? = null,
    val status: CozeAgentAgentStatus? = null,
    val errorMsg: String? = null,
    val isDeleted: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "agent_id" to bamValueOrNull(agentId),
            "status" to bamValueOrNull(status),
            "error_msg" to bamValueOrNull(errorMsg),
            "is_deleted" to bamValueOrNull(isDeleted),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentAgentStatusInfo? {
            if (json == null) return null
            return CozeAgentAgentStatusInfo(
                agentId = readString(json.fields["agent_id"]),
                status = CozeAgentAgentStatus.fromJson(json.fields["status"]),
                errorMsg = readString(json.fields["error_msg"]),
                isDeleted = readBoolean(json.fields["is_deleted"])
            )
        }
    }
}
