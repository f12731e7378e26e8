/*
 * Models a conversation's settings as five optional parts and converts them to and from a BamValue
 * object. toJson writes each part under a snake_case key, and fromJson reads the same keys back.
 * Four of the nested parts go through readObject to their own fromJson, while mode is handed its
 * raw field value directly.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class ConversationConversationSetting(
    val modelSetting: ConversationModelSetting? = null,
    val skillSetting: ConversationSkillSetting? = null,
    val mode: ConversationConversationMode? = null,
    val wizards: ConversationWizards? = null,
    val agentTools: ConversationAgentTools? = null,
) : BamJsonSerializable {
    /**
     * These keys must stay in step with the ones read in fromJson, or a written setting will not
     * read back the same.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "model_setting" to bamValueOrNull(modelSetting),
        "skill_setting" to bamValueOrNull(skillSetting),
        "mode" to bamValueOrNull(mode),
        "wizards" to bamValueOrNull(wizards),
        "agent_tools" to bamValueOrNull(agentTools),
    )

    companion object {
        // Returns null for a null input; otherwise it always builds an instance, with each
        // property taken from its own key.
        fun fromJson(json: BamValue.ObjectValue?): ConversationConversationSetting? {
            if (json == null) {
                return null
            }

            return ConversationConversationSetting(
                modelSetting = json.fields["model_setting"].readObject { value -> com.elroren.api.build_agent_api.ConversationModelSetting.fromJson(value) },
                skillSetting = json.fields["skill_setting"].readObject { value -> com.elroren.api.build_agent_api.ConversationSkillSetting.fromJson(value) },
                mode = ConversationConversationMode.fromJson(json.fields["mode"]),
                wizards = json.fields["wizards"].readObject { value -> com.elroren.api.build_agent_api.ConversationWizards.fromJson(value) },
                agentTools = json.fields["agent_tools"].readObject { value -> com.elroren.api.build_agent_api.ConversationAgentTools.fromJson(value) },
            )
        }
    }
}
