/*
 * Keys one notice target. The target type name is lowercased and the target id is trimmed and
 * length-prefixed, so the target id "a:b" gives "<type>:3:a:b". isValid also needs a valid owner.
 */
package com.elroren.launcher

data class SessionPanelNoticeScope(
    val owner: SessionPanelNoticeOwner,
    val targetType: AgentPanelRegistryTargetType,
    val targetId: String
) {
    val isValid: Boolean = owner.isValid && targetId.trim().isNotEmpty()
    val scopeKey: String = run {
        val resolvedTargetId = targetId.trim()
        val resolvedTargetType = targetType.name.lowercase()
        buildString {
            append(resolvedTargetType)
            append(":")
            append(resolvedTargetId.length)
            append(":")
            append(resolvedTargetId)
        }
    }
}
