/*
 * Renders one lazy-list row of a grouped skill list as a full-width, flat surface whose shape
 * depends on the row's position. The item at the given index is cast to a skill summary, and the
 * row body is delegated to a SkillRowContent built from the same paging state and callbacks.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.domain.skill.SkillSummary

private class GroupedSkillRowContent(
    private val items: List<Any?>,
    private val paging: SkillSearchPagingState,
    private val agentAddMode: Boolean,
    private val icons: SkillIcons,
    private val renderSkillImage: SkillImageRenderer,
    private val onSkillClick: ((SkillSummary) -> Unit)?,
    private val onSkillAction: (SkillSummary) -> Unit,
    private val onSkillShown: (SkillSummary) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Rows routed here must hold a SkillSummary; any other element throws ClassCastException.
        val item = items[index] as SkillSummary
        // The shape is computed from paging.items.size, not items.size, so index must line up with
        // the paging list for the position to come out right.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = groupedSkillRowShape(index, paging.items.size, agentAddMode),
            color = SkillCardBackground,
            elevation = 0.dp,
            content =
                SkillRowContent(
                    item = item,
                    agentAddMode = agentAddMode,
                    index = index,
                    paging = paging,
                    icons = icons,
                    renderSkillImage = renderSkillImage,
                    onSkillClick = onSkillClick,
                    onSkillAction = onSkillAction,
                    onSkillShown = onSkillShown,
                ),
        )
    }
}
