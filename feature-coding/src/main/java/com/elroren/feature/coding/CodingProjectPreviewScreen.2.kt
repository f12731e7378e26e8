package com.elroren.feature.coding

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.CozeDropdownMenu
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

/** Top bar of the preview screen with back, share and more-menu controls. */
@Composable
private fun PreviewHeader(
    onBack: () -> Unit,
    showShare: Boolean,
    onShare: () -> Unit,
    moreMenuExpanded: Boolean,
    onMoreMenuOpenChange: (Boolean) -> Unit,
    onOpenCommitHistory: () -> Unit,
    onOpenDeploy: () -> Unit,
) {
    val spacing = CozeTokens.Spacing
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .padding(horizontal = spacing.s4),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = CozeIcons.chevronLeft,
            contentDescription = "返回",
            modifier = Modifier
                .size(28.dp)
                .clickable(onClick = onBack),
            tint = getSettingsPrimaryText(),
        )
        // weight(1f) makes the title take all leftover width, which pushes the share and more
        // icons to the trailing edge even though the row uses Arrangement.Start.
        Text(
            text = "预览",
            modifier = Modifier
                .weight(1f)
                .padding(start = spacing.s2),
            style = CozeTokens.Typography.lg18.copy(fontWeight = FontWeight.Medium),
            color = getSettingsPrimaryText(),
        )

        // 分享按钮
        if (showShare) {
            Icon(
                imageVector = CozeIcons.share2,
                contentDescription = "分享",
                modifier = Modifier
                    .size(24.dp)
                    .clickable(onClick = onShare),
                tint = getSettingsPrimaryText(),
            )
            // This gap exists only when share is shown, so when share is hidden the more icon sits
            // directly after the title with no extra space.
            Spacer(modifier = Modifier.width(spacing.s4))
        }

        // 三点菜单 (版本历史 + 部署)
        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
            // This icon only ever opens the menu. The caller owns the expanded state and closes it
            // through onDismiss or an item click.
            Icon(
                imageVector = CozeIcons.moreHorizontal,
                contentDescription = "更多",
                modifier = Modifier
                    .size(24.dp)
                    .clickable { onMoreMenuOpenChange(true) },
                tint = getSettingsPrimaryText(),
            )
            // Wrapping the menu in the same Box as the icon anchors it to the icon. Clip comes
            // before background so the fill follows the 8dp rounded corners.
            CozeDropdownMenu(
                expanded = moreMenuExpanded,
                onDismiss = { onMoreMenuOpenChange(false) },
                modifier = Modifier
                    .width(150.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(MaterialTheme.colors.background),
                offset = DpOffset(x = 0.dp, y = 8.dp),
            ) {
                // The menu is closed before navigating, so it is not left expanded when the user
                // comes back.
                PreviewMenuItem(
                    text = "版本历史",
                    icon = CozeIcons.history,
                    onClick = {
                        onMoreMenuOpenChange(false)
                        onOpenCommitHistory()
                    },
                )
                PreviewMenuItem(
                    text = "部署",
                    icon = CozeIcons.rocket,
                    onClick = {
                        onMoreMenuOpenChange(false)
                        onOpenDeploy()
                    },
                )
            }
        }
    }
}
