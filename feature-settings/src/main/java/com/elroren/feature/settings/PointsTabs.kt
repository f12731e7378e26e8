package com.elroren.feature.settings

import androidx.compose.runtime.Composable
import com.elroren.ui.components.tabs.CozeTabs
import com.elroren.ui.components.tabs.TabItem

/**
 * Points page tabs; the selection is held by the caller, so a tab shows as selected only once
 * onSelected has changed selectedId.
 */
@Composable
internal fun PointsTabs(
    tabs: List<PointsTabItem>,
    selectedId: String,
    onSelected: (String) -> Unit,
) {
    CozeTabs(
        items = tabs.map { TabItem(key = it.key, label = it.title) },
        value = selectedId,
        onValueChange = onSelected,
    )
}
