/*
 * Shows a waiting state: a small indeterminate spinner above one line of hint text, both in
 * SettingsMutedText, centered as a group in all the space the parent allows.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun LoadingIndicatorPreview() {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // No progress value is passed, so it spins without end; the 2 dp stroke suits the 18 dp
        // size.
        CircularProgressIndicator(
            modifier = Modifier.size(18.dp),
            color = SettingsMutedText,
            strokeWidth = 2.dp,
        )
        // The gap between spinner and text comes from the s2 spacing token, not a literal dp
        // value.
        Spacer(modifier = Modifier.height(CozeTokens.Spacing.s2))
        Text(
            text = "预计加载 10-15s",
            color = SettingsMutedText,
            style = CozeTokens.Typography.sm14,
            textAlign = TextAlign.Center,
        )
    }
}
