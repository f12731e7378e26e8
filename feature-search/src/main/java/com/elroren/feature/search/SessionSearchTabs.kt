/*
 * Draws a pill-shaped row of search tabs. The caller owns the selected tab and gets taps through
 * onTabChange, so the row keeps no state of its own. When showAllTabs is false, only the Message
 * tab is drawn and it fills the row.
 */
package com.elroren.feature.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun SearchTabs(
    activeTab: SessionSearchTab,
    onTabChange: (SessionSearchTab) -> Unit,
    showAllTabs: Boolean,
    modifier: Modifier = Modifier,
) {
    // entries lists every enum constant in declaration order, so a new constant becomes a tab
    // here.
    val tabs = if (showAllTabs) {
        SessionSearchTab.entries
    } else {
        listOf(SessionSearchTab.Message)
    }

    // A 999.dp corner radius is more than half the 40.dp height, which fully rounds both ends.
    Row(
        modifier = modifier
            .height(40.dp)
            .background(searchSubtleBackground, RoundedCornerShape(999.dp))
            .padding(4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Each tab has weight 1f, so tabs share the width equally; two tabs each take half of what
        // is left after padding and one 4.dp gap.
        tabs.forEach { tab ->
            val isActive = activeTab == tab
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxSize()
                    .testTag(SessionSearchTabTestTags.tab(tab))
                    .background(
                        if (isActive) searchCardBackground else Color.Transparent,
                        RoundedCornerShape(999.dp),
                    )
                    .semantics(mergeDescendants = false) {
                        // Together with Role.Tab, this lets accessibility services announce which
                        // tab is active.
                        selected = isActive
                    }
                    .cozeClickable(role = Role.Tab) { onTabChange(tab) },
                contentAlignment = Alignment.Center,
            ) {
                // maxLines = 1 keeps long labels from wrapping past the fixed height.
                Text(
                    text = tab.label,
                    color = searchPrimaryText,
                    maxLines = 1,
                    style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                )
            }
        }
    }
}
