/*
 * Groups four nested chat setting objects into one serializable value. toJson writes each one
 * under its snake_case key, and fromJson reads each key through readObject, passing the nested
 * object to that type's own fromJson, so parsing descends through the settings tree.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

/**
 * Every field defaults to null, so a caller can build settings with only some sections set.
 */
public data class ProjectChatSettings(
    public val messageDisplay: ProjectChatMessageDisplay? = null,
    public val agentTools: ProjectChatAgentTools? = null,
    public val contextManagement: ProjectChatContextManagement? = null,
    public val wizards: ProjectWizards? = null
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "message_display" to bamValueOrNull(this.messageDisplay),
        "agent_tools" to bamValueOrNull(this.agentTools),
        "context_management" to bamValueOrNull(this.contextManagement),
        "wizards" to bamValueOrNull(this.wizards)
    )

    public companion object {
        // A null input gives null; the four sections are read independently, each from its own
        // key.
        public fun fromJson(json: BamValue.ObjectValue?): ProjectChatSettings? {
            if (json == null) return null
            return ProjectChatSettings(
                messageDisplay = readObject(json.fields["message_display"]) { ProjectChatMessageDisplay.fromJson(it) },
                agentTools = readObject(json.fields["agent_tools"]) { ProjectChatAgentTools.fromJson(it) },
                contextManagement = readObject(json.fields["context_management"]) { ProjectChatContextManagement.fromJson(it) },
                wizards = readObject(json.fields["wizards"]) { ProjectWizards.fromJson(it) }
            )
        }
    }
}
