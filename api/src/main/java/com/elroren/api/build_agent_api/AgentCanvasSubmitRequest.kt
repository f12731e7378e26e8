/*
 * Describes a canvas submission, identified by project and conversation and carrying the
 * after_canvas text, and converts it to and from a BamValue object. Each property maps to one
 * snake_case key, used the same way by toJson and fromJson.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AgentCanvasSubmitRequest(
    val projectId: String? = null,
    val afterCanvas: String? = null,
    val conversationId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "project_id" to bamValueOrNull(projectId),
            "after_canvas" to bamValueOrNull(afterCanvas),
            "conversation_id" to bamValueOrNull(conversationId),
        )

    companion object {
        // Returns null for a null object instead of an empty request.
        fun fromJson(json: BamValue.ObjectValue?): AgentCanvasSubmitRequest? = json?.let { value ->
            AgentCanvasSubmitRequest(
                projectId = value.fields["project_id"].readString(),
                afterCanvas = value.fields["after_canvas"].readString(),
                conversationId = value.fields["conversation_id"].readString(),
            )
        }
    }
}
