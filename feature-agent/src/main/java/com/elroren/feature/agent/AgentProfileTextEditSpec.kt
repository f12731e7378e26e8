/*
 * Fixed inputs for one edit screen; the reducer reads agentId, field and the success message
 * derived from the field.
 */
package com.elroren.feature.agent

data class AgentProfileTextEditSpec(
    val agentId: String,
    val currentUserId: String,
    val initialValue: String,
    val editable: Boolean,
    val field: AgentProfileTextEditField,
) {
    val successMessage: String
        get() = when (this.field) {
            AgentProfileTextEditField.Name -> "名称已保存"
            AgentProfileTextEditField.Description -> "介绍已保存"
        }
}
