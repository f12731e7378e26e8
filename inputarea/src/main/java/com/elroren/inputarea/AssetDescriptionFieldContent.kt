/*
 * Composes the asset description input together with a hint text that appears only while the value
 * is blank.
 */
package com.elroren.inputarea

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import kotlin.text.isBlank

private class AssetDescriptionFieldContent(
    private val value: String,
) {
    // Shows a placeholder over the input while the description is blank
    @Composable
    operator fun invoke(input: @Composable () -> Unit) {
        if (value.isBlank()) {
            Text(
                text = "请描述资产核心特征，不超过100字",
                color = CozeTheme.colorScheme.text3,
                style = CozeTokens.Typography.base16,
            )
        }
        // The input is composed after the optional hint in both cases, so it stays present while
        // the hint comes and goes.
        input()
    }
}
