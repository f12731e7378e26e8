/*
 * Draws one skill row in a fully locked form: the skill at the given index is shown through
 * AgentSkillItem with operations disabled, read-only set and editing off, whatever the store state
 * or context hold. Those values reach only the AgentSkillItemBody passed as body, which is
 * constructed on every call rather than remembered.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.elroren.domain.skill.AgentSkill
import kotlin.jvm.functions.Function4

internal class AgentSkillListItemPlain(
    private val items: List<AgentSkill>,
    private val icons: AgentSkillsIcons,
    private val state: AgentSkillsStoreState,
    private val context: AgentSkillsContext,
    private val actions: AgentSkillsListActions
) : Function4<LazyItemScope, Int, Composer?, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        idx: Int,
        composer: Composer?,
        changed: Int
    ) {
        val skill = items[idx]
        AgentSkillItem(
            icons = icons,
            skill = skill,
            operationEnabled = false,
            readOnly = true,
            canEdit = false,
            body = AgentSkillItemBody(
                state,
                skill,
                context,
                actions
            )
        )
    }
}
