/*
 * Draws the source option at a given list index as a menu row showing the option's label. The row
 * is marked selected when the option's source equals selectedSource. Clicking it runs a
 * SelectSourceAction built from that option and the shared callback.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.elroren.domain.skill.SkillSource
import com.elroren.domain.skill.SkillSourceOption

internal class SkillSourceOptionItem(
    private val items: List<SkillSourceOption>,
    private val selectedSource: SkillSource?,
    private val onSelectSource: (SkillSourceOption) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must be within items, because List.get throws on an index out of range.
        val option = items[index]
        MineSkillSourceMenuItem(
            label = option.label,
            selected = selectedSource == option.source,
            onClick = remember(onSelectSource, option) {
                SelectSourceAction(
                    onSelectSource = onSelectSource,
                    option = option,
                )
            },
        )
    }
}
