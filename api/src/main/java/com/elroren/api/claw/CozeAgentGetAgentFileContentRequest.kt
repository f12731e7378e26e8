/*
 * Builds the request that names an agent file by agent id, file path and file token, and converts
 * it to and from a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeAgentGetAgentFileContentRequest(
    val agentId: String? = null,
    val filePath: String? = null,
    val fileToken: String? = null
) : BamJsonSerializable {
    /**
     * Property names map to snake_case keys, for example agentId to agent_id and fileToken to
     * file_token. fromJson reads those same keys back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "agent_id" to bamValueOrNull(agentId),
        "file_path" to bamValueOrNull(filePath),
        "file_token" to bamValueOrNull(fileToken)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentGetAgentFileContentRequest? = json?.let {
            CozeAgentGetAgentFileContentRequest(
                agentId = readString(it.fields["agent_id"]),
                filePath = readString(it.fields["file_path"]),
                fileToken = readString(it.fields["file_token"])
            )
        }
    }
}
