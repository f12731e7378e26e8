package com.elroren.feature.coding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elroren.domain.coding.CodingDeployRecord
import com.elroren.domain.coding.CodingDeployRecordChannel
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

@Composable
private fun DeployDetailChannelHeader(
    record: CodingDeployRecord,
    channel: CodingDeployRecordChannel?,
    showChannel: Boolean,
) {
    // Renders nothing when the header is hidden or there is no channel, so callers can pass a
    // nullable channel without checking it first.
    if (!showChannel || channel == null) return
    Row(
        modifier = Modifier.fillMaxWidth().padding(bottom = CozeTokens.Spacing.S4),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.S2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is decorative (null content description) because the channel name beside it
        // carries the meaning for accessibility.
        Icon(
            imageVector = deployDetailChannelIcon(record.projectType, channel),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = settingsPrimaryText,
        )
        Text(
            text = channel.detailChannelName(record.projectType),
            color = settingsPrimaryText,
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
        )
    }
}

@Composable
private fun DeployMiniProgramResult(
    channel: CodingDeployRecordChannel,
    onOpenMiniProgramPlatform: (String) -> Unit,
) {
    val presentation = miniProgramPresentation(channel)
    Column(
        modifier = Modifier.padding(top = CozeTokens.Spacing.S4),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.S3),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The QR code appears only when the presentation has an image URL; otherwise the column
        // starts with the title.
        presentation.qrImageUrl?.let { DeployMiniProgramQrCode(it) }
        Text(
            text = presentation.title,
            color = settingsPrimaryText,
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
            textAlign = TextAlign.Center,
        )
        Text(
            text = presentation.description,
            color = settingsMutedText,
            style = CozeTokens.Typography.sm14,
            textAlign = TextAlign.Center,
        )
        // The platform button is shown only when the presentation allows it, and clicking it
        // passes that presentation's platform URL to the caller.
        if (presentation.showPlatformEntry) {
            CozeButton(
                variant = ButtonVariant.Secondary,
                onClick = { onOpenMiniProgramPlatform(presentation.platformUrl) },
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.S2),
                ) {
                    // The label is the platform name followed by a fixed suffix.
                    Text(text = "${presentation.platformName}平台")
                    Icon(
                        imageVector = CozeIcons.externalLink,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                    )
                }
            }
        }
    }
}
