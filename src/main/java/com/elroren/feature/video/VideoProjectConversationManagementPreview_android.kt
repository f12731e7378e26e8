/*
 * Provides an IDE preview of the project conversation management panel. The preview wraps a public
 * fixture in the light theme. The fixture fills the screen with the bg2 background and shows an
 * always-visible basic panel. That panel holds the management section, fed one sample conversation
 * and callbacks that do nothing.
 */
package com.elroren.feature.video

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeThemeMode
import com.elroren.ui.theme.CozeTokens
import com.elroren.ui.theme.KotlinAndroidUITheme

@Preview(
    name = "Video conversation management",
    device = VideoConversationManagementPreviewDevice,
    showBackground = true
)
@Composable
private fun VideoProjectConversationManagementPreview() {
    KotlinAndroidUITheme(mode = CozeThemeMode.Light) {
        VideoProjectConversationManagementFixture()
    }
}

@Composable
fun VideoProjectConversationManagementFixture() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(CozeTheme.colorScheme.bg2),
        contentAlignment = Alignment.TopStart
    ) {
        CozeBasicPanel(
            visible = true,
            onVisibleChange = {},
            title = "会话管理",
            showDefaultTopBar = true,
            snapPoints = BasicPanelHeight.SnapPoints(listOf(BasicPanelHeight.Fraction(1.0f))),
            containerColor = CozeTheme.colorScheme.bg2,
            horizontalPadding = PaddingValues(),
            topCornerRadius = CozeTokens.Radius.roundedXl,
            topBarHeight = 36.dp + CozeTokens.Spacing.app(12)
        ) {
            // The state mirrors an idle first page: no search running, no further pages, an empty
            // query, nothing selected or unread, and no rename or delete pending.
            VideoProjectConversationManagementSection(
                result = PagedResult(listOf(previewProjectConversation(id = "conversation-1"))),
                isSearching = false,
                hasMore = false,
                currentConversationId = null,
                unreadConversationIds = emptySet(),
                queryInput = "",
                keyword = "",
                pendingRenameConversation = null,
                pendingDeleteConversation = null,
                onQueryChange = {},
                onLoadMore = {},
                onCreateConversation = {},
                onSelectConversation = {},
                onRenameConversation = {},
                onDeleteConversation = {},
                onPendingRenameChange = {},
                onConfirmRename = {},
                onPendingDeleteChange = {}
            )
        }
    }
}

/**
 * Device spec string read by the Preview annotation above.
 */
private const val VideoConversationManagementPreviewDevice =
    "spec:width=360dp,height=800dp,dpi=320"
