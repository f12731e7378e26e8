/*
 * Empty-state list item filling the parent's full height; it tells SkillsHubEmpty whether the
 * query holds any non-whitespace text.
 */
package com.elroren.inputarea

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

@Composable
internal fun LazyItemScope.SkillsHubEmptyItem(query: MutableState<String>) {
    SkillsHubEmpty(Modifier.fillParentMaxHeight(), query.value.isNotBlank())
}
