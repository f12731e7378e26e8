/*
 * Names five kinds of skill metadata: tag, normal, warning, disabled and success.
 */
package com.elroren.feature.agent

internal enum class AgentSkillMetaKind {
    Tag,
    Normal,
    Warning,
    Disabled,
    Success,
}
