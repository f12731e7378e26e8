/*
 * Renders a description string as one full-width text row in a lazy list. The row is a class that
 * holds the text, so the row can be passed around as a callable object instead of a lambda.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTokens

private class ExtensionAgentManagerDescriptionItem(
    val description: String,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Padding is 20dp on each side and 8dp above and below, in the extension theme's tertiary
        // text colour.
        Text(
            text = description,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp),
            color = ExtensionTheme.tertiaryText,
            style = CozeTokens.Typography.mini13,
        )
    }
}
