/*
 * Draws a horizontal row of text tabs for any tab type. The tab equal to `selected` is
 * highlighted, and taps on other tabs are reported through onSelect. Each tab gets a test tag
 * built from its label, plus tab-role semantics that carry its selected state. A separate helper
 * supplies the label for a SkillTab and overrides only Mine.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun <T> SkillRootTabs(
    tabs: List<T>,
    selected: T,
    label: (T) -> String,
    onSelect: (T) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.testTag(SkillRootTabsTestTags.Root),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s5),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Selection is decided by equality with `selected`, so any tab equal to it shows as
        // selected.
        tabs.forEach { tab ->
            val isSelected = tab == selected
            // The label is computed once and used for both the shown text and the test tag, so two
            // tabs with the same label share a tag.
            val text = label(tab)
            Text(
                text = text,
                color = if (isSelected) CozeTheme.colorScheme.text1 else CozeTheme.colorScheme.text3,
                maxLines = 1,
                style = CozeTokens.Typography.xl20.copy(fontWeight = FontWeight.Medium),
                modifier =
                    Modifier
                        .testTag(SkillRootTabsTestTags.tab(text))
                        .semantics(mergeDescendants = false) {
                            // This exposes the selected state to accessibility services and tests.
                            // A tap on the already selected tab does nothing, so onSelect fires
                            // only when the selection changes.
                            this.selected = isSelected
                        }.cozeClickable(
                            role = Role.Tab,
                            onClick = {
                                if (!isSelected) onSelect(tab)
                            },
                        ),
            )
        }
    }
}

/**
 * Mine gets a fixed label here instead of its title, and every other tab uses its own title.
 */
internal fun skillRootTabLabel(tab: SkillTab): String =
    when (tab) {
        SkillTab.Mine -> "我的"
        else -> tab.title
    }
