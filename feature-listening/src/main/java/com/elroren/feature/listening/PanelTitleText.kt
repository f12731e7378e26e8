/*
 * Shows a panel title as a single centred line in the theme's primary text colour, with medium
 * weight over the lg18 style.
 */
package com.elroren.feature.listening

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun PanelTitleText(panelTitle: String) {
    // Full width with centre alignment keeps short titles centred, and titles longer than one line
    // are cut with an ellipsis.
    Text(
        text = panelTitle,
        modifier = Modifier.fillMaxWidth(),
        color = CozeTheme.colorScheme.text1,
        style = CozeTokens.Typography.lg18.copy(
            fontWeight = FontWeight.Medium
        ),
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}
