/*
 * Converts a request made of a project id, a bot id and a secret to and from a BamValue object
 * keyed project_id, bot_id and secret.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AgentConnectOpenClawWeComRequest(
    val projectId: String? = null,
    val botId: String? = null,
    val secret: String? = null,
) : BamJsonSerializable {
    /**
     * All three values are written with bamValueOrNull under the exact keys that fromJson reads.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "project_id" to bamValueOrNull(projectId),
            "bot_id" to bamValueOrNull(botId),
            "secret" to bamValueOrNull(secret),
        )

    companion object {
        // Returns null only when the whole object is null. A missing key is passed to readString
        // as a null lookup, not rejected.
        fun fromJson(json: BamValue.ObjectValue?): AgentConnectOpenClawWeComRequest? =
            if (json == null) {
                null
            } else {
                AgentConnectOpenClawWeComRequest(
                    projectId = readString(json.fields["project_id"]),
                    botId = readString(json.fields["bot_id"]),
                    secret = readString(json.fields["secret"]),
                )
            }
    }
}
