/*
 * Shows the action sheet's title as a single centred line across the full width in the settings
 * primary text colour. A title wider than that is cut off with an ellipsis instead of wrapping.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

import com.elroren.ui.theme.CozeTokens

private class FavoritePreviewActionSheetTitle(
    private val title: String,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = title,
            modifier = Modifier.fillMaxWidth(),
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.lg18Medium,
            textAlign = TextAlign.Center,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
