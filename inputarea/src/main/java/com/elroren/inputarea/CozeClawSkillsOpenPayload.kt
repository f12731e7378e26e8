/*
 * Pairs an InputAreaModel with a CozeClawSkillsTab; neither may be null.
 */
package com.elroren.inputarea

data class CozeClawSkillsOpenPayload(
    val model: InputAreaModel,
    val tab: CozeClawSkillsTab,
)
