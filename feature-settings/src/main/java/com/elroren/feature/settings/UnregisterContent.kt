/*
 * Renders the unregister screen body as a scrollable, padded column with a fixed heading, followed
 * by one UnregisterNoticeItem per notice. The UI state arrives as a Compose State and is read
 * inside Content, so changes to the notice list trigger recomposition.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.theme.CozeTokens

private class UnregisterContent(
    private val state: State<UnregisterUiState>,
) {
    @Composable
    fun Content() {
        // Padding comes after verticalScroll, so it lies inside the scrolled content and moves
        // with it instead of staying fixed at the viewport edges.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(
                    start = CozeTokens.Spacing.s4,
                    top = 15.dp,
                    end = CozeTokens.Spacing.s4,
                    bottom = CozeTokens.Spacing.s4,
                )
                .graphicsLayer {
                    // Shifts the drawn column up one pixel. A graphicsLayer translation changes
                    // only drawing, not layout size or scroll range.
                    translationY = -1f
                },
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = "为保证账号安全，你提交的注销申请申请生效前需满足以下条件：",
                color = SettingsPrimaryText,
                style = CozeTokens.Typography.base16Medium.copy(lineHeight = 24.sp),
            )
            // Notices render in list order, spaced s2 apart from each other and from the heading.
            // An empty list leaves only the heading.
            state.value.notices.forEach { notice ->
                UnregisterNoticeItem(item = notice)
            }
        }
    }
}
