/*
 * Carries one optional project id as a request and converts it to and from a BamValue object under
 * the key project_id.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AgentConnectOpenClawWeChatRequest(
    val projectId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "project_id" to bamValueOrNull(projectId),
        )

    companion object {
        // A null object gives a null request. An object without project_id still gives a request,
        // with readString handed a null field.
        fun fromJson(json: BamValue.ObjectValue?): AgentConnectOpenClawWeChatRequest? =
            if (json == null) {
                null
            } else {
                AgentConnectOpenClawWeChatRequest(
                    projectId = readString(json.fields["project_id"]),
                )
            }
    }
}
