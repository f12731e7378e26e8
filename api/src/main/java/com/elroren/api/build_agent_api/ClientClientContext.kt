/*
 * Groups five optional client contexts (webapp, automation, agent, skill and user) into one
 * object. toJson writes each one under its own key. fromJson reads each key back through
 * readObject and hands the nested object to that context type's own fromJson. The key strings in
 * both methods must match, or a round trip loses that context. The agent and automation contexts
 * hold no data, so their entries show only whether the context is present.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

/**
 * @property webapp Web端 上下文
 * @property automation 工作流上下文
 * @property agent 智能体指令上下文
 * @property skill 技能上下文
 * @property user 用户上下文
 */
data class ClientClientContext(
    val webapp: ClientWebAppContext? = null,
    val automation: ClientAutomationContext? = null,
    val agent: ClientAgentContext? = null,
    val skill: ClientSkillContext? = null,
    val user: ClientUserContext? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "webapp" to webapp.bamValueOrNull(),
            "automation" to automation.bamValueOrNull(),
            "agent" to agent.bamValueOrNull(),
            "skill" to skill.bamValueOrNull(),
            "user" to user.bamValueOrNull(),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ClientClientContext? {
            if (json == null) {
                return null
            }
            // Each context is decoded by its own call, so an absent key does not stop the others
            // from being read.
            return ClientClientContext(
                webapp = json.fields["webapp"].readObject { ClientWebAppContext.fromJson(it) },
                automation = json.fields["automation"].readObject { ClientAutomationContext.fromJson(it) },
                agent = json.fields["agent"].readObject { ClientAgentContext.fromJson(it) },
                skill = json.fields["skill"].readObject { ClientSkillContext.fromJson(it) },
                user = json.fields["user"].readObject { ClientUserContext.fromJson(it) },
            )
        }
    }
}
