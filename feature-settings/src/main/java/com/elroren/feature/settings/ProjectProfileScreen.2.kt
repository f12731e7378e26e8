package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTokens

@Composable
private fun ProjectInviteShareQrCodeContent(
    projectName: String,
    ownerName: String,
    finalUrl: String,
    errorMessage: String?,
    isSaving: Boolean,
    isSharing: Boolean,
    onSave: (suspend () -> ByteArray) -> Unit,
    onShare: (suspend () -> ByteArray) -> Unit,
) {
    // Holds the poster's drawing so the save and share handlers can turn it into image bytes after
    // composition.
    val posterLayer = rememberGraphicsLayer()
    // Stays IntSize.Zero until the poster is first laid out, and it is updated on every later size
    // change.
    var qrSize by remember { mutableStateOf(IntSize.Zero) }
    // No URL yet and no error: the invite link is still being fetched.
    val isQrLoading = finalUrl.isBlank() && errorMessage == null
    // Save and share are both off while the link loads, after an error, or while either export
    // runs, so only one export can run at a time.
    val canSave = !isQrLoading && !isSaving && !isSharing && errorMessage == null && finalUrl.isNotBlank()
    val canShare = !isQrLoading && !isSaving && !isSharing && errorMessage == null && finalUrl.isNotBlank()
    // The size is recorded here and handed to the save and share handlers with the layer.
    val posterModifier = Modifier
        .onSizeChanged { size -> qrSize = size }
        .drawWithContent { drawQrLayer(posterLayer, this) }

    Column(
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
        horizontalAlignment = Alignment.Start,
    ) {
        ProjectInviteShareQrPoster(
            projectName = projectName,
            ownerName = ownerName,
            finalUrl = finalUrl,
            loading = isQrLoading,
            errorMessage = errorMessage,
            modifier = posterModifier,
        )
        // The callbacks get a suspend producer of the image bytes rather than the bytes
        // themselves, so the caller decides when the poster is captured.
        ProjectInviteShareButtons(
            leftText = "\u4fdd\u5b58",
            rightText = "\u5206\u4eab",
            leftEnabled = canSave,
            rightEnabled = canShare,
            isSaving = isSaving,
            isSharing = isSharing,
            onLeftClick = { saveQrCode(onSave, posterLayer, qrSize) },
            onRightClick = { shareQrCode(onShare, posterLayer, qrSize) },
        )
    }
}

@Composable
private fun ProjectProfileCenterState(content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        content()
    }
}

@Composable
internal fun ProjectProfileCreatorInfo(data: ProjectProfileData) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With a blank creator name the prefix and chip are left out and only the creation date
        // shows.
        if (data.creatorName.isNotBlank()) {
            Text(
                text = "由",
                color = getSettingsTertiaryText(),
                style = CozeTokens.Typography.xs12,
            )
            Spacer(Modifier.size(CozeTokens.Spacing.s1))
            ProjectProfileCreatorChip(data)
            Spacer(Modifier.size(CozeTokens.Spacing.s1))
        }
        Text(
            text = "在 ${data.createdAt} 创建",
            color = getSettingsTertiaryText(),
            style = CozeTokens.Typography.xs12,
        )
    }
}

@Composable
private fun ProjectProfileCreatorChip(project: ProjectProfileData) {
    // Use the border colour behind a real avatar and a fixed grey behind the initial fallback.
    val avatarBg = if (project.creatorAvatarUrl.isNotBlank()) getSettingsBorder() else Color(0xFF94A3B8)
    // An empty string for a blank name, otherwise only the first character.
    val initial =
        project.creatorName
            .takeIf { it.isNotBlank() }
            ?.firstOrNull()
            ?.toString()
            .orEmpty()
    Row(
        modifier =
            Modifier
                .height(20.dp)
                .clip(CircleShape)
                .background(getSettingsSurface())
                .padding(start = 3.dp, top = 2.dp, end = 8.dp, bottom = 2.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier.size(14.dp).clip(CircleShape).background(avatarBg),
            contentAlignment = Alignment.Center,
        ) {
            // The initial is drawn only when there is no avatar URL.
            if (project.creatorAvatarUrl.isBlank()) {
                Text(
                    text = initial,
                    color = getSettingsPrimaryText(),
                    style = CozeTokens.Typography.xs10,
                )
            }
        }
        Text(
            text = project.creatorName.ifBlank { "未命名" },
            color = getSettingsPrimaryText(),
            style = CozeTokens.Typography.sm12,
        )
    }
}
