package com.elroren.feature.video

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.file.FilePreviewData
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

@Composable
private fun VideoDetailHeader(
    title: String,
    onClose: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .padding(horizontal = CozeTokens.Spacing.s4),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The 32dp tap area must match the trailing spacer's size, or the title drifts off centre.
        Box(
            modifier = Modifier
                .size(32.dp)
                .cozeClickable { onClose() },
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = CozeIcons.x,
                contentDescription = "关闭",
                modifier = Modifier.size(24.dp),
                tint = Color.White,
            )
        }
        // Weight 1f fills the gap between the close button and the trailing spacer. With one line
        // and ellipsis, a long title is cut short instead of pushing the spacer out.
        Text(
            text = title,
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = CozeTokens.Spacing.s3),
            color = Color.White,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
        )
        // Balances the close button so the title stays centred
        Spacer(modifier = Modifier.size(32.dp))
    }
}

@Composable
private fun VideoDetailPreviewContent(
    data: FilePreviewData,
    canShare: Boolean,
    showPlayer: Boolean,
    onShare: () -> Unit,
    onPlaybackUrl: (String) -> Unit,
    onDownload: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Weight 1f gives this box all the height the actions bar leaves, so the bar stays pinned
        // to the bottom. The box keeps that space even when showPlayer is false, so the bar does
        // not move up.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            if (showPlayer) {
                // The player is composed only while showPlayer is true, so it is always active
                // whenever it exists.
                VideoProjectMediaPreviewPlayer(
                    url = data.url,
                    isActive = true,
                    onPlaybackUrl = onPlaybackUrl,
                )
            }
        }
        VideoDetailActions(
            showBar = true,
            canShare = canShare,
            onShare = onShare,
            onDownload = onDownload,
        )
    }
}
