/*
 * Renders a full-screen, centered startup status: a failure message with a retry button when
 * readiness is Failed, otherwise a spinner with an initializing message.
 */
package com.elroren.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elroren.ui.components.materialcompat.CozeButton
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun AndroidStartupStatusContent(
    readiness: AndroidPrivacyStartupReadiness,
    onRetry: () -> Unit,
) {
    // Children are spaced by s4 and grouped in the vertical center of the padded full-size column.
    Column(
        modifier = Modifier.fillMaxSize().padding(CozeTokens.Spacing.s6),
        verticalArrangement = Arrangement.spacedBy(
            CozeTokens.Spacing.s4,
            Alignment.CenterVertically
        ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Only Failed shows the retry path; every other readiness value falls through to the
        // progress branch.
        if (readiness == AndroidPrivacyStartupReadiness.Failed) {
            Text("服务初始化失败，请重试")
            CozeButton(onClick = onRetry) {
                Text("重试")
            }
        } else {
            CircularProgressIndicator()
            Text("正在初始化服务…")
        }
    }
}
