/*
 * Builds an agent's display title from its deploy type and framework string. A cloud agent whose
 * framework is null, "0" or the CozeClaw key gets one fixed title. Every other agent gets its
 * deploy type's title, followed by a space and the framework's name when the framework is one of
 * the four known ones.
 */
package com.elroren.data.device

import com.elroren.domain.device.AgentProfileDeployType

internal fun agentTypeTitle(
    deployType: AgentProfileDeployType,
    framework: String?,
): String =
    when {
        // Checked before the deploy-type table, so a cloud agent with no framework never ends up
        // with the bare cloud title.
        deployType == AgentProfileDeployType.Cloud && isCozeClawFramework(framework) -> {
            "Coze Agent"
        }

        else -> {
            val deployTitle = when (deployType) {
                AgentProfileDeployType.Managed -> "Coze Agent"
                AgentProfileDeployType.Cloud -> "云端"
                AgentProfileDeployType.Local -> "本地"
            }
            // For example, Local with "2" gives "本地 Codex CLI". An unknown framework string leaves
            // just the deploy title.
            agentFrameworkDisplayName(framework)?.let { frameworkName -> "$deployTitle $frameworkName" } ?: deployTitle
        }
    }

// Accepts both the named framework keys and their numeric codes.
private fun agentFrameworkDisplayName(framework: String?): String? =
    when (framework) {
        "AgentFrameworkClaudeCode", "1" -> "Claude Code"
        "AgentFrameworkCodex", "2" -> "Codex CLI"
        "AgentFrameworkOpenClaw", "3" -> "OpenClaw"
        "AgentFrameworkHermes", "4" -> "Hermes"
        else -> null
    }

/**
 * A null framework counts as CozeClaw here, so a cloud agent that reports no framework still gets
 * the fixed title.
 */
private fun isCozeClawFramework(framework: String?): Boolean =
    framework == null || framework == "0" || framework == "AgentFrameworkCozeClaw"
