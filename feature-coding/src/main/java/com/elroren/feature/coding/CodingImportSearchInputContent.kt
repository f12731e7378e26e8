/*
 * Search field decoration that stacks a placeholder under the inner text field, left-centred, and
 * shows it only while the value is blank.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.layout.Box
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

import com.elroren.ui.theme.CozeTokens

internal class CodingImportSearchInputContent(
    private val value: String,
) {
    @Composable
    operator fun invoke(innerTextField: @Composable () -> Unit) {
        Box(contentAlignment = Alignment.CenterStart) {
            // Whitespace-only input counts as blank, so the placeholder still shows.
            if (value.isBlank()) {
                Text(
                    text = "搜索扣子编程已有项目",
                    style = CozeTokens.Typography.sm14,
                    color = SettingsTertiaryText,
                )
            }
            // Drawn last so it sits above the placeholder.
            innerTextField()
        }
    }
}
