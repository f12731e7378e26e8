/*
 * Draws one row of the asset category chooser. The label takes all the width left after the check
 * icon, and is dimmed when the option is disabled. The check icon appears only when this row's
 * category equals the current selection.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha

import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

private class AssetCategoryChooserItem(
    private val category: AssetCreateCategory,
    private val optionEnabled: Boolean,
    private val selected: AssetCreateCategory?,
) {
    @Composable
    operator fun RowScope.invoke() {
        val enabled = optionEnabled
        Text(
            text = category.label,
            modifier = Modifier
                .weight(1f)
                .alpha(if (enabled) 1f else 0.4f),
            color = CozeTheme.colorScheme.text1,
            style = CozeTokens.Typography.base16,
        )
        // When the selection is null, no row matches, so no check is shown.
        if (category == selected) {
            Icon(
                imageVector = CozeIcons.check,
                contentDescription = null,
                modifier = Modifier.size(CozeTokens.Spacing.app(16)),
                tint = CozeTheme.colorScheme.text1,
            )
        }
    }
}
