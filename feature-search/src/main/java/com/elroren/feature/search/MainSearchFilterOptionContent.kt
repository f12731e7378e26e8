/*
 * Lays out one filter option as a single-line label in a padded row, styled by whether the option
 * is selected.
 */
package com.elroren.feature.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

@Composable
private fun MainSearchFilterOptionContent(
    option: MainSearchFilter,
    selected: Boolean,
) {
    Row(
        modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s3, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = option.label,
            color = if (selected) MainSearchTeal else MainSearchPrimaryText,
            maxLines = 1,
            style = CozeTokens.Typography.sm14,
        )
        // Only a selected option shows the small teal x icon, and its null content description
        // leaves the label as the only text read out.
        if (selected) {
            Icon(
                imageVector = CozeIcons.x,
                contentDescription = null,
                modifier = Modifier.size(12.dp),
                tint = MainSearchTeal,
            )
        }
    }
}
