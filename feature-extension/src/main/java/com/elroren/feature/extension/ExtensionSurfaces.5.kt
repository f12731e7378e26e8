package com.elroren.feature.extension

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.theme.CozeTokens

// Error state screen: a centred column with the message, a retry hint and a retry button.
@Composable
internal fun ExtensionDetailError(
    message: String,
    onRetry: () -> Unit,
) {
    // Filling the whole size is what lets the centred arrangement place the group in the middle of
    // the screen, and the 24dp padding keeps wrapped text off the edges.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp)
            .semantics {
            },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Center alignment keeps a long, wrapping message centred line by line.
        Text(
            text = message,
            color = ExtensionTheme.primaryText,
            style = CozeTokens.Typography.base16Medium,
            textAlign = TextAlign.Center,
        )
        // Top padding sets the gaps (6dp, then 16dp) because the column has no spacing of its own.
        Text(
            text = "请稍后重试",
            modifier = Modifier.padding(top = 6.dp),
            color = ExtensionTheme.mutedText,
            style = CozeTokens.Typography.sm14,
        )
        // Each tap calls onRetry directly.
        CozeButton(
            modifier = Modifier.padding(top = 16.dp),
            variant = ButtonVariant.Secondary,
            onClick = onRetry,
        ) {
            Text(text = "重试", color = ExtensionTheme.primaryText)
        }
    }
}
