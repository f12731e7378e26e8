/*
 * Renders a fixed text label as the sheet's dismiss control. The label is clickable only while
 * saving is false, so it cannot dismiss the sheet during a save. Padding comes after the click
 * modifier, so the padded area also takes clicks.
 */
package com.elroren.feature.files

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens

internal class FavoriteTagEditorSheetContent(
    private val saving: Boolean,
    private val onDismiss: () -> Unit,
    private val secondaryColor: Color,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = "取消",
            modifier = Modifier
                .cozeClickable(enabled = !saving, onClick = onDismiss)
                .padding(vertical = CozeTokens.Spacing.app(12)),
            color = secondaryColor,
            style = CozeTokens.Typography.base16Medium,
        )
    }
}
