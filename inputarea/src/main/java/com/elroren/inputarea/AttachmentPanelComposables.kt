/*
 * Lays out the add-panel content as a full-width, top-aligned column with 12 of side padding, 10
 * on top and none at the bottom. It renders the notice slot and then the actions slot. The
 * AnimatedVisibilityScope receiver means it runs inside an animated show or hide.
 */
package com.elroren.inputarea

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.ui.theme.CozeTokens

/**
 * 加号面板内容：依次渲染通知槽位与操作槽位。
 */
internal val attachmentPanelContent: @Composable AnimatedVisibilityScope.() -> Unit = {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = CozeTokens.Spacing.app(12),
                top = CozeTokens.Spacing.app(10),
                end = CozeTokens.Spacing.app(12),
                bottom = 0.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The notice comes first, so it stacks above the actions.
        RendererSlot(InputAreaPluginPosition.AddPanelNotice)
        // Only the actions slot is stretched to full width.
        RendererSlot(InputAreaPluginPosition.AddPanelActions, Modifier.fillMaxWidth())
    }
}
