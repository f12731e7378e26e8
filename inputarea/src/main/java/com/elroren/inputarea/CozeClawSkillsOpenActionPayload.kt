/*
 * Wraps one CozeClawSkillsTab; unlike the open payload, it holds no model.
 */
package com.elroren.inputarea

data class CozeClawSkillsOpenActionPayload(
    val tab: CozeClawSkillsTab,
)
