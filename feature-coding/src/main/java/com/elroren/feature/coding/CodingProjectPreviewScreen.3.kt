package com.elroren.feature.coding

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.domain.coding.CodingProjectType
import com.elroren.ui.components.foundation.CozeDropdownMenu
import com.elroren.ui.components.foundation.CozeDropdownMenuItem
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

@Composable
private fun PreviewToolbar(
    activeRoute: String,
    expanded: Boolean,
    routes: List<String>,
    webUrl: String,
    mobileUrl: String,
    status: PreviewServerStatus,
    type: CodingProjectType?,
    onExpandedChange: (Boolean) -> Unit,
    onSelectRoute: (String) -> Unit,
    onOpenPreview: () -> Unit,
    onRefresh: () -> Unit,
    onRestart: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s1),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            // Tapping the pill only opens the menu. Dismissal closes it, but a route selection
            // calls onSelectRoute alone, so closing after a choice is left to that callback.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(24.dp)
                    .clickable { onExpandedChange(true) },
                shape = CircleShape,
                color = settingsCardBackground,
                border = BorderStroke(1.dp, settingsBorderColor),
            ) {
                // Long routes are kept to one line and ellipsized so the 24.dp pill height holds.
                Text(
                    text = activeRoute,
                    modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s3, vertical = CozeTokens.Spacing.s1),
                    color = settingsMutedText,
                    style = CozeTokens.Typography.sm14,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // The Box anchors the menu to the pill's top-start corner with no extra offset.
            CozeDropdownMenu(
                expanded = expanded,
                onDismissRequest = { onExpandedChange(false) },
                modifier = Modifier.width(112.dp).clip(RoundedCornerShape(8.dp)).background(MaterialTheme.colors.background),
                offset = DpOffset(0.dp, 0.dp),
            ) {
                routes.forEach { route ->
                    CozeDropdownMenuItem(
                        onClick = { onSelectRoute(route) },
                        modifier = Modifier.height(34.dp),
                        contentPadding = PaddingValues(horizontal = CozeTokens.Spacing.s3, vertical = 0.dp),
                    ) {
                        PreviewToolbarItemContent(
                            route = route,
                            selected = route == activeRoute,
                        )
                    }
                }
            }
        }
        // Only Mobile uses mobileUrl. MiniApp, other types and a null type all use webUrl.
        val previewUrl = if (type == CodingProjectType.Mobile) mobileUrl else webUrl
        // A null type falls through to the browser icon and description, the same as a web
        // project.
        val openIcon = when (type) {
            CodingProjectType.Mobile -> CozeIcons.smartphone
            CodingProjectType.MiniApp -> CozeIcons.qrCode
            else -> CozeIcons.compass
        }
        val openDescription = when (type) {
            CodingProjectType.Mobile -> "进入真机预览模式"
            CodingProjectType.MiniApp -> "展示小程序预览二维码"
            else -> "在浏览器中打开预览"
        }
        Icon(
            imageVector = openIcon,
            contentDescription = openDescription,
            modifier = Modifier
                .size(22.dp)
                .alpha(if (status == PreviewServerStatus.Ready && (type == CodingProjectType.MiniApp || previewUrl.isNotBlank())) 1f else 0.5f)
                .clickable(onClick = onOpenPreview),
            tint = settingsPrimaryText,
        )
        Icon(
            imageVector = CozeIcons.refreshCw,
            contentDescription = "刷新",
            modifier = Modifier.size(22.dp).clickable(onClick = onRefresh),
            tint = settingsPrimaryText,
        )
        Icon(
            imageVector = CozeIcons.refreshCcwDot,
            contentDescription = "重启服务",
            modifier = Modifier.size(22.dp).clickable(onClick = onRestart),
            tint = settingsPrimaryText,
        )
    }
}

// Activates realtime while the preview page is active and releases it when the effect is disposed.
@Composable
private fun CodingProjectPreviewRealtimeActivator(
    pageActive: Boolean,
    projectId: String,
    conversationId: String,
    repository: CodingChatRepository,
) {
    // A change to any key disposes the previous effect first, which releases the old session
    // before the new ids are activated.
    DisposableEffect(pageActive, projectId, conversationId, repository) {
        val shouldActivate = shouldActivateCodingProjectPreviewRealtime(
            pageActive = pageActive,
            projectId = projectId,
            conversationId = conversationId,
        )
        if (shouldActivate) {
            repository.activateRealtime(projectId, conversationId)
        }
        onDispose {
            // Release only when this same effect run activated, so each release pairs with exactly
            // one activateRealtime call. Inactive or blank-id runs never release.
            if (shouldActivate) {
                repository.releaseRealtime()
            }
        }
    }
}
