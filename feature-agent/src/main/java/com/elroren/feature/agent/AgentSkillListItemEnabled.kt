/*
 * Draws one row of a lazy skill list from a row index: the skill at that position is passed to
 * AgentSkillItem with edit rights derived from readOnly, the context and the store state. Each of
 * the four action objects is built inside remember, keyed on its constructor inputs, so it is
 * reused across recompositions until one of those inputs changes; the fifth slot gets
 * AgentSkillFifthActionDefault.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import com.elroren.domain.skill.AgentSkill
import kotlin.jvm.functions.Function4

internal class AgentSkillListItemEnabled(
    private val items: List<AgentSkill>,
    private val readOnly: Boolean,
    private val context: AgentSkillsContext,
    private val state: AgentSkillsStoreState,
    private val icons: AgentSkillsIcons,
    private val actions: AgentSkillsListActions
) : Function4<LazyItemScope, Int, Composer?, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        idx: Int,
        composer: Composer?,
        changed: Int
    ) {
        // An index outside items throws IndexOutOfBoundsException.
        val skill = items[idx]
        // canEdit needs all five conditions at once, so a connected, not read-only first-party
        // skill still gets false; operationEnabled simply mirrors the skill's own enabled flag.
        AgentSkillItem(
            icons = icons,
            skill = skill,
            operationEnabled = skill.enabled,
            readOnly = readOnly,
            canEdit = !readOnly && !context.disconnected && !skill.firstParty && !skill.linkedFromAgent && !state.managedActionPending,
            showOperationRow = shouldShowAgentSkillOperationMenu(skill, readOnly, true),
            false,
            actions = remember(readOnly, context, state, actions, skill) {
                // Recreated whenever any of its five keys differs from the previous composition.
                AgentSkillFirstAction(
                    readOnly,
                    context,
                    state,
                    actions,
                    skill
                )
            },
            actions2 = remember(readOnly, context, state, actions, skill) {
                AgentSkillSecondAction(
                    readOnly,
                    context,
                    state,
                    actions,
                    skill
                )
            },
            actions3 = remember(readOnly, context, state, skill, actions) {
                AgentSkillThirdAction(
                    readOnly,
                    context,
                    state,
                    skill,
                    actions
                )
            },
            actions4 = remember(readOnly, context, state, actions, skill) {
                AgentSkillFourthAction(
                    readOnly,
                    context,
                    state,
                    actions,
                    skill
                )
            },
            actions5 = AgentSkillFifthActionDefault
        )
    }
}
