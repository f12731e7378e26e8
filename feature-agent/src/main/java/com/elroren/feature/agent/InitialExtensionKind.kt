/*
 * Lists the kinds of initial extension, each with a display label.
 */
package com.elroren.feature.agent

enum class InitialExtensionKind(val label: String) {
    Plugin("插件"),
    Skill("技能"),
    Mcp("MCP"),
}
