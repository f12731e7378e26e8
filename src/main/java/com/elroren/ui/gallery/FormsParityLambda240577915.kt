/*
 * Keeps a composable lambda that gives InlineList a lambda. That lambda writes three fixed titles
 * as caption text, with slashes between them.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable

internal object FormsParityLambda240577915 {
    val lambda240577915: @Composable (() -> Unit) = @Composable {
        InlineList({
            listOf("Security", "Flexible", "Transparent").forEachIndexed { index, title ->
                if (index > 0) {
                    Text(
                        text = " / ",
                        color = CozeTheme.colorScheme.textTertiary,
                        style = CozeTheme.typography.caption,
                    )
                }
                Text(
                    text = title,
                    color = CozeTheme.colorScheme.textSecondary,
                    style = CozeTheme.typography.caption,
                )
            }
        })
    }
}
