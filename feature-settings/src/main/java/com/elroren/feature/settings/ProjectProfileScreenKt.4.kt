package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.theme.CozeTokens

/**
 * Two side-by-side buttons for the copy and share actions. Each has its own enabled and loading
 * flag; loading is off unless a caller sets it.
 */
@Composable
private fun ProjectInviteShareButtons(
    copyText: String,
    shareText: String,
    copyEnabled: Boolean,
    shareEnabled: Boolean,
    copyLoading: Boolean = false,
    shareLoading: Boolean = false,
    onCopyClick: () -> Unit,
    onShareClick: () -> Unit
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.S3),
        verticalAlignment = Alignment.Top
    ) {
        // Both buttons take weight 1f, so they split the row width equally whatever their labels.
        CozeButton(
            modifier = Modifier.weight(1f),
            variant = ButtonVariant.Outline,
            size = ButtonSize.Large,
            enabled = copyEnabled,
            loading = copyLoading,
            onClick = onCopyClick
        ) {
            CozeButtonText(copyText)
        }
        CozeButton(
            modifier = Modifier.weight(1f),
            size = ButtonSize.Large,
            enabled = shareEnabled,
            loading = shareLoading,
            onClick = onShareClick
        ) {
            CozeButtonText(shareText)
        }
    }
}

@Composable
private fun ProjectInviteShareLinkContent(
    projectName: String,
    ownerName: String,
    shareUrl: String,
    isLoading: Boolean,
    errorMessage: String?,
    onCopyClick: () -> Unit,
    onShareClick: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.S4),
        horizontalAlignment = Alignment.Start
    ) {
        ProjectInviteShareCard {
            // One line with an ellipsis, so a long project name cannot push the rest of the card
            // down.
            Text(
                text = projectName,
                modifier = Modifier.fillMaxWidth(),
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                color = getSettingsPrimaryText(),
                textAlign = TextAlign.Center,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Text(
                text = "$ownerName 邀请你一起加入该扣子项目",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = CozeTokens.Spacing.S1),
                style = CozeTokens.Typography.sm14,
                color = getSettingsTertiaryText(),
                textAlign = TextAlign.Center
            )
            // The fixed height keeps the card the same size whether the body shows loading, an
            // error or the link.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = CozeTokens.Spacing.app(12))
                    .height(CozeTokens.Spacing.app(160)),
                color = getSettingsSubtleBackground(),
                shape = RoundedCornerShape(CozeTokens.Radius.RoundedMd)
            ) {
                ProjectInviteShareLinkBody(
                    errorMessage = errorMessage,
                    isLoading = isLoading,
                    shareUrl = shareUrl
                )
            }
            ProjectInviteShareValidityText("该链接长期有效")
        }
        // Both buttons are enabled only once loading has finished and no error is set, so copy and
        // share never act on an empty or failed link. The loading flags keep their default of
        // false, so neither button shows its own spinner here.
        ProjectInviteShareButtons(
            copyText = "复制",
            shareText = "分享",
            copyEnabled = !isLoading && errorMessage == null,
            shareEnabled = !isLoading && errorMessage == null,
            onCopyClick = onCopyClick,
            onShareClick = onShareClick
        )
    }
}
