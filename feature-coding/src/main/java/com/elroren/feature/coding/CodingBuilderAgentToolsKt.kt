/*
 * Converts coding-chat settings between the domain types and the input area's AgentToolsConfig, in
 * both directions. The two builders produce the same kind of config. One reads mode, wizards and
 * tool flags from stored conversation settings. The other takes those three pieces as separate
 * arguments. The reverse functions read the tool flags back through the same string keys, so those
 * keys must stay identical across every function here. Mode conversion is a one-to-one enum
 * mapping each way.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingAgentTools
import com.elroren.domain.coding.CodingChatAgentToolOption
import com.elroren.domain.coding.CodingChatConversationSettings
import com.elroren.domain.coding.CodingChatConversationSettingsPatch
import com.elroren.domain.coding.CodingProjectMode
import com.elroren.domain.coding.CodingProjectType
import com.elroren.domain.coding.CodingProjectWizards
import com.elroren.inputarea.AgentToolOption
import com.elroren.inputarea.AgentToolsConfig
import com.elroren.inputarea.AgentToolsMode

/**
 * Mode, design wizard and tool flags come from the receiver, while the tool list and project type
 * are passed in. Web search and image generation are marked supported for every project type
 * except Skill, and a null projectType also counts as supported.
 */
internal fun CodingChatConversationSettings.toBuilderAgentToolsConfig(
  tools: List<CodingChatAgentToolOption>,
  projectType: CodingProjectType?,
  planModeEnabled: Boolean
): AgentToolsConfig {
  return AgentToolsConfig(
    mode = mode.toInputAreaMode(),
    designWizard = wizards.design,
    values = mapOf(
      "enable_web_search" to agentTools.enableWebSearch,
      "enable_image_gen" to agentTools.enableImageGen
    ),
    tools = tools.map { tool ->
      AgentToolOption(
        id = tool.id,
        name = tool.name,
        iconUrl = tool.iconUrl,
        description = tool.description,
        enabled = tool.enabled
      )
    },
    planModeEnabled = planModeEnabled,
    webSearchSupported = projectType != CodingProjectType.Skill,
    imageGenSupported = projectType != CodingProjectType.Skill
  )
}

/**
 * Builds the same config as toBuilderAgentToolsConfig, but from agentTools, mode and wizards
 * passed one by one instead of read from a settings object.
 */
internal fun createWelcomeAgentToolsConfig(
  agentTools: CodingAgentTools,
  mode: CodingProjectMode,
  wizards: CodingProjectWizards,
  tools: List<CodingChatAgentToolOption>,
  projectType: CodingProjectType?,
  planModeEnabled: Boolean
): AgentToolsConfig {
  return AgentToolsConfig(
    mode = mode.toInputAreaMode(),
    designWizard = wizards.design,
    values = mapOf(
      "enable_web_search" to agentTools.enableWebSearch,
      "enable_image_gen" to agentTools.enableImageGen
    ),
    tools = tools.map { tool ->
      AgentToolOption(
        id = tool.id,
        name = tool.name,
        iconUrl = tool.iconUrl,
        description = tool.description,
        enabled = tool.enabled
      )
    },
    planModeEnabled = planModeEnabled,
    webSearchSupported = projectType != CodingProjectType.Skill,
    imageGenSupported = projectType != CodingProjectType.Skill
  )
}

/**
 * A missing key or a non-true value reads as false, so an empty values map yields both flags off.
 * The patch always sets all three fields.
 */
internal fun AgentToolsConfig.toConversationSettingsPatch(): CodingChatConversationSettingsPatch {
  return CodingChatConversationSettingsPatch(
    mode = mode.toDomainMode(),
    wizards = CodingProjectWizards(design = designWizard),
    agentTools = CodingAgentTools(
      enableWebSearch = values["enable_web_search"] == true,
      enableImageGen = values["enable_image_gen"] == true
    )
  )
}

internal fun CodingProjectMode.toInputAreaMode(): AgentToolsMode = when (this) {
  CodingProjectMode.Agent -> AgentToolsMode.Agent
  CodingProjectMode.Ask -> AgentToolsMode.Ask
  CodingProjectMode.DangerousConfirm -> AgentToolsMode.DangerousConfirm
  CodingProjectMode.Plan -> AgentToolsMode.Plan
}

internal fun AgentToolsMode.toDomainMode(): CodingProjectMode = when (this) {
  AgentToolsMode.Agent -> CodingProjectMode.Agent
  AgentToolsMode.Ask -> CodingProjectMode.Ask
  AgentToolsMode.DangerousConfirm -> CodingProjectMode.DangerousConfirm
  AgentToolsMode.Plan -> CodingProjectMode.Plan
}

/**
 * The welcome screen's split of an edited config into its three pieces, read with the same keys
 * as toConversationSettingsPatch.
 */
internal fun AgentToolsConfig.toCodingAgentTools(): CodingAgentTools = CodingAgentTools(
  enableWebSearch = values["enable_web_search"] == true,
  enableImageGen = values["enable_image_gen"] == true
)

internal fun AgentToolsConfig.toCodingProjectMode(): CodingProjectMode = mode.toDomainMode()

/**
 * The config carries only the design wizard, so the wizards are rebuilt from that single value.
 */
internal fun AgentToolsConfig.toCodingProjectWizards(): CodingProjectWizards = CodingProjectWizards(design = designWizard)
