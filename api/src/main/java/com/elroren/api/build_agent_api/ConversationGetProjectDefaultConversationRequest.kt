/*
 * Models the request for a project's default conversation, which needs only a project id. It
 * writes and reads that id under the key project_id.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ConversationGetProjectDefaultConversationRequest(
    val projectId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "project_id" to bamValueOrNull(projectId)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ConversationGetProjectDefaultConversationRequest? {
            // Returning null here keeps the nullable contract used by every fromJson in these
            // models.
            if (json == null) return null
            return ConversationGetProjectDefaultConversationRequest(
                projectId = readString(json.fields["project_id"])
            )
        }
    }
}
