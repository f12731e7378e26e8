/*
 * Provides a text-field decoration that shows a placeholder hint while the typed custom input is
 * blank, followed by the inner field.
 */
package com.elroren.feature.coding

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.elroren.ui.theme.CozeTokens

internal class AskUserQuestionInputDecoration(
    private val customInput: String,
) {
    @Composable
    operator fun invoke(innerTextField: @Composable () -> Unit) {
        // isBlank treats whitespace-only input as empty, so the hint stays visible until real text
        // is typed.
        if (customInput.isBlank()) {
            Text(
                text = "请输入您的修改意见",
                color = SettingsTertiaryText,
                style = CozeTokens.Typography.sm14,
            )
        }
        innerTextField()
    }
}
