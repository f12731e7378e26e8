/*
 * Draws one clickable row per usable coding space, each with an icon, the space name and a
 * chevron. CodingSpaceSelectionItems remembers a CodingSpaceSelectionRows holder and runs its
 * Content in the caller's ColumnScope, so the rows stack in that column. Tapping a row passes that
 * space's id to onSelect.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow

import com.elroren.domain.enterprise.CodingDefaultSpace
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

internal class CodingSpaceSelectionRows(
    private val spaces: List<CodingDefaultSpace>,
    private val onSelect: (String) -> Unit,
) {
    @Composable
    fun ColumnScope.Content() {
        // Blank ids are dropped and only the first space with each id is kept, so no two rows
        // share an id. For example, ids a, "", a, b give two rows: a and b.
        spaces
            .filter { it.id.isNotBlank() }
            .distinctBy { it.id }
            .forEach { space ->
                val selectSpace = remember(onSelect, space) { { onSelect(space.id) } }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .cozeClickable(onClick = selectSpace)
                        .padding(
                            horizontal = CozeTokens.Spacing.s4,
                            vertical = CozeTokens.Spacing.s4,
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
                ) {
                    Icon(
                        imageVector = CozeIcons.codeXml,
                        contentDescription = null,
                        modifier = Modifier.size(CozeTokens.Spacing.s5),
                        tint = SettingsTertiaryText,
                    )
                    Text(
                        text = space.name.ifBlank { "未命名空间" },
                        modifier = Modifier.weight(1f),
                        color = SettingsPrimaryText,
                        style = CozeTokens.Typography.base16,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Icon(
                        imageVector = CozeIcons.chevronRight,
                        contentDescription = null,
                        modifier = Modifier.size(CozeTokens.Spacing.s4),
                        tint = SettingsTertiaryText,
                    )
                }
            }
    }
}

/**
 * The space rows drawn into the caller's column, one per usable space.
 */
@Composable
internal fun ColumnScope.CodingSpaceSelectionItems(spaces: List<CodingDefaultSpace>, onSelect: (String) -> Unit) {
    // The holder is rebuilt only when spaces or onSelect changes. with() makes it the receiver
    // alongside this ColumnScope, so its ColumnScope extension Content can be called.
    with(remember(spaces, onSelect) { CodingSpaceSelectionRows(spaces, onSelect) }) { Content() }
}
