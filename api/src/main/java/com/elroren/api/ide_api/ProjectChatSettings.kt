/*
 * Serializes and parses a group of four optional nested settings objects to and from a BamValue
 * object tree, each under a snake_case key. toJson hands each property to bamValueOrNull, while
 * fromJson passes each key to the nested type's own fromJson through readObject.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class ProjectChatSettings(
  val messageDisplay: ProjectChatMessageDisplay? = null,
  val agentTools: ProjectChatAgentTools? = null,
  val contextManagement: ProjectChatContextManagement? = null,
  val wizards: ProjectWizards? = null,
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
    "message_display" to messageDisplay.bamValueOrNull(),
    "agent_tools" to agentTools.bamValueOrNull(),
    "context_management" to contextManagement.bamValueOrNull(),
    "wizards" to wizards.bamValueOrNull()
  )

  companion object {
    fun fromJson(json: ObjectValue?): ProjectChatSettings? {
      if (json == null) return null
      // Arguments are positional, so their order must stay in step with the constructor's
      // parameter order.
      return ProjectChatSettings(
        json.fields["message_display"].readObject { ProjectChatMessageDisplay.fromJson(it) },
        json.fields["agent_tools"].readObject { ProjectChatAgentTools.fromJson(it) },
        json.fields["context_management"].readObject { ProjectChatContextManagement.fromJson(it) },
        json.fields["wizards"].readObject { ProjectWizards.fromJson(it) }
      )
    }
  }
}
