/*
 * Renders the source menu entry that clears the filter. It is selected when no source is chosen,
 * and its click reports a null source.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.elroren.domain.skill.SkillSource

private class MineSkillSourceAllItem(
    private val selectedSource: SkillSource?,
    private val onSelectSource: (SkillSource?) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() {
        // The click lambda is remembered per onSelectSource, so it stays the same between
        // recompositions.
        MineSkillSourceMenuItem(
            label = "全部来源",
            selected = selectedSource == null,
            onClick = remember(onSelectSource) { { onSelectSource(null) } },
        )
    }
}
