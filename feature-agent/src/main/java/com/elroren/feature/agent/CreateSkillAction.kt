/*
 * Dispatches OpenConversation with the create-skill action id and a draft built from the
 * create-skill prompt.
 */
package com.elroren.feature.agent

internal fun createSkill(store: AgentSkillsStore) {
    store.dispatch(AgentSkillsIntent.OpenConversation(CREATE_SKILL_ACTION_ID, inputDraft(CREATE_SKILL_PROMPT), true))
}
