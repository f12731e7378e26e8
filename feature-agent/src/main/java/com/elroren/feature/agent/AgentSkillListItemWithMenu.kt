/*
 * Draws one skill row for a list whose edit permission and pending-action flag are worked out by
 * the caller and passed in as plain booleans. The skill at the index is looked up, its enabled
 * state is read from enabledMap by id, and AgentSkillItem receives five action objects, each
 * remembered on canEdit, managedActionPending, actions and the skill so they are kept across
 * recomposition until one of these changes.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import com.elroren.domain.skill.AgentSkill
import kotlin.jvm.functions.Function4

internal class AgentSkillListItemWithMenu(
    private val items: List<AgentSkill>,
    private val enabledMap: Map<String, Boolean>,
    private val readOnly: Boolean,
    private val context: AgentSkillsContext,
    private val canEdit: Boolean,
    private val managedActionPending: Boolean,
    private val icons: AgentSkillsIcons,
    private val actions: AgentSkillsListActions
) : Function4<LazyItemScope, Int, Composer?, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        idx: Int,
        composer: Composer?,
        changed: Int
    ) {
        val skill = items[idx]
        // A skill whose id is missing from enabledMap, or maps to false, counts as disabled.
        val enabled = enabledMap[skill.id] == true
        // canEdit is narrowed per skill: a first-party or agent-linked skill, or any skill while a
        // managed action is pending, is not editable even when the caller allowed editing. The
        // operation menu check gets true only when the context's category is Managed.
        AgentSkillItem(
            icons = icons,
            skill = skill,
            operationEnabled = enabled,
            readOnly = readOnly,
            canEdit = canEdit && !skill.firstParty && !skill.linkedFromAgent && !managedActionPending,
            showOperationRow = shouldShowAgentSkillOperationMenu(skill, readOnly, context.category == AgentSkillsCategory.Managed),
            actions = remember(canEdit, managedActionPending, actions, skill) {
                AgentSkillFirstAction(
                    canEdit,
                    managedActionPending,
                    actions,
                    skill
                )
            },
            actions2 = remember(canEdit, managedActionPending, actions, skill) {
                AgentSkillSecondAction(
                    canEdit,
                    managedActionPending,
                    actions,
                    skill
                )
            },
            actions3 = remember(canEdit, managedActionPending, skill, actions) {
                AgentSkillThirdAction(
                    canEdit,
                    managedActionPending,
                    skill,
                    actions
                )
            },
            actions4 = remember(canEdit, managedActionPending, actions, skill) {
                AgentSkillFourthAction(
                    canEdit,
                    managedActionPending,
                    actions,
                    skill
                )
            },
            actions5 = remember(canEdit, managedActionPending, actions, skill) {
                AgentSkillFifthAction(
                    canEdit,
                    managedActionPending,
                    actions,
                    skill
                )
            }
        )
    }
}
