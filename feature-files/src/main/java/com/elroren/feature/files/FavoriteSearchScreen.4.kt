package com.elroren.feature.files

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens

private const val FAVORITE_SEARCH_LOADING_TEXT = "\u52a0\u8f7d\u4e2d"
private const val FAVORITE_SEARCH_LOAD_MORE_TEXT = "\u52a0\u8f7d\u66f4\u591a"

@Composable
private fun FavoriteSearchDialogButton(
    text: String,
    modifier: Modifier,
    danger: Boolean = false,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    Surface(
        modifier = modifier.cozeClickable(enabled = enabled, onClick = onClick),
        shape = RoundedCornerShape(999.dp),
        color =
            when {
                // Disabled is checked before danger, so a disabled danger button gets the subtle
                // fill, while its border below still uses the danger colour.
                !enabled -> getFavoriteSearchSubtleBackground()
                danger -> getFavoriteSearchDangerText()
                else -> getFavoriteSearchPageBackground()
            },
        border =
            BorderStroke(
                0.5.dp,
                if (danger) getFavoriteSearchDangerText() else getFavoriteSearchBorderColor()
            )
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(vertical = CozeTokens.Spacing.s3),
            color =
                when {
                    !enabled -> getFavoriteSearchMutedText()
                    // On a danger button the label is drawn in the card background colour because
                    // the surface itself is filled with the danger colour.
                    danger -> getFavoriteSearchCardBackground()
                    else -> getFavoriteSearchPrimaryText()
                },
            style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
            textAlign = TextAlign.Center
        )
    }
}

@Composable
internal fun FavoriteSearchLoadMore(isLoading: Boolean, onClick: () -> Unit) {
    // Clicks are disabled while loading, so repeated taps cannot start another load before the
    // current one finishes.
    Surface(
        modifier = Modifier.fillMaxWidth().cozeClickable(enabled = !isLoading, onClick = onClick),
        shape = RoundedCornerShape(999.dp),
        color = getFavoriteSearchCardBackground(),
        border = BorderStroke(0.5.dp, getFavoriteSearchBorderColor())
    ) {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s3),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The bar is added only while loading, and the label below switches text at the same
            // time.
            if (isLoading) {
                LinearProgressIndicator(
                    modifier = Modifier.fillMaxWidth(),
                    color = getFavoriteSearchPrimaryText(),
                    backgroundColor = getFavoriteSearchBorderColor()
                )
            }
            Text(
                text = if (isLoading) FAVORITE_SEARCH_LOADING_TEXT else FAVORITE_SEARCH_LOAD_MORE_TEXT,
                color = getFavoriteSearchSecondaryText(),
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium)
            )
        }
    }
}
