/*
 * Carries a request to change a conversation's settings: project and conversation identifiers plus
 * optional patches for model, skill, mode, wizards and agent tools. toJson writes each property
 * under a snake_case key through bamValueOrNull. The companion's fromJson reads the same keys back
 * and hands each nested object to its type's own fromJson.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ConversationUpdateConversationSettingRequest(
    val projectId: String? = null,
    val conversationId: String? = null,
    val modelSetting: ConversationModelSetting? = null,
    val skillSetting: ConversationSkillSettingPatch? = null,
    val mode: ConversationConversationMode? = null,
    val wizards: ConversationWizards? = null,
    val agentTools: ConversationAgentTools? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "project_id" to projectId.bamValueOrNull(),
            "conversation_id" to conversationId.bamValueOrNull(),
            "model_setting" to modelSetting.bamValueOrNull(),
            "skill_setting" to skillSetting.bamValueOrNull(),
            "mode" to mode.bamValueOrNull(),
            "wizards" to wizards.bamValueOrNull(),
            "agent_tools" to agentTools.bamValueOrNull(),
        )
    }

    public companion object {
        /**
         * Returns null only for a null input; any other object yields an instance, with each
         * property read from the key toJson writes. Renaming a key in one method but not the other
         * breaks round trips.
         */
        public fun fromJson(json: BamValue.ObjectValue?): ConversationUpdateConversationSettingRequest? {
            if (json == null) return null
            return ConversationUpdateConversationSettingRequest(
                projectId = json.fields["project_id"].readString(),
                conversationId = json.fields["conversation_id"].readString(),
                modelSetting = json.fields["model_setting"].readObject(ConversationModelSetting.Companion::fromJson),
                skillSetting = json.fields["skill_setting"].readObject(ConversationSkillSettingPatch.Companion::fromJson),
                mode = ConversationConversationMode.fromJson(json.fields["mode"]),
                wizards = json.fields["wizards"].readObject(ConversationWizards.Companion::fromJson),
                agentTools = json.fields["agent_tools"].readObject(ConversationAgentTools.Companion::fromJson),
            )
        }
    }
}
