/*
 * Pure helpers that decide how an agent profile field is presented: its read-only state with
 * helper text, its starting text, and fixed messages for a denied or failed save.
 */
package com.elroren.feature.agent

private const val AGENT_PROFILE_EDIT_EDITABLE_HELPER_TEXT = "修改后将自动保存"

internal data class AgentProfileEditInputPolicy(
    val readOnly: Boolean,
    val helperText: String,
)

internal fun agentProfileEditInputPolicy(
    editable: Boolean,
    saveInFlight: Boolean,
    readOnlyHelperText: String,
): AgentProfileEditInputPolicy =
    when {
        /**
         * Non-editable wins over an in-flight save; during a save the field stays writable and
         * shows the same helper text as when idle.
         */
        !editable -> AgentProfileEditInputPolicy(readOnly = true, helperText = readOnlyHelperText)
        saveInFlight -> AgentProfileEditInputPolicy(readOnly = false, helperText = AGENT_PROFILE_EDIT_EDITABLE_HELPER_TEXT)
        else -> AgentProfileEditInputPolicy(readOnly = false, helperText = AGENT_PROFILE_EDIT_EDITABLE_HELPER_TEXT)
    }

internal fun agentDescriptionEditInitialValue(
    description: String,
    editable: Boolean,
): String =
    if (!editable && description.isEmpty()) {
        "暂无介绍"
    } else {
        description
    }

internal fun agentProfileEditInputValue(value: String): String = value

internal fun agentProfileEditPermissionDeniedMessage(): String = "暂无权限修改 Agent 信息"

internal fun agentProfileEditSaveFailureMessage(): String = "保存失败，请重试"
