/*
 * Renders the cloud drive storage summary as two composables: a clickable row showing usage
 * percent and used/total size, and a banner for the quota status with optional purchase and
 * upgrade buttons. The row derives its texts from a nullable DriveQuota through
 * driveRoundedUsagePercent and driveFormatSize, computing them once and reusing them for both the
 * visible text and the accessibility description. The banner takes its text from
 * driveQuotaNoticeMessage, which maps each DriveQuotaStatus to a fixed message, and shows each
 * action button only when its callback is passed.
 */
package com.elroren.feature.files

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elroren.domain.file.DriveQuota
import com.elroren.domain.file.DriveQuotaStatus
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.commerce.CozeCreditDiamondIcon
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
fun DriveStorageRow(
    quota: DriveQuota?,
    onClick: () -> Unit,
    onInfoClick: () -> Unit,
) {
    // Quota may be null, and its nullable fields go straight to the helpers, so the row shows
    // whatever those helpers return for null.
    val roundedPercent = driveRoundedUsagePercent(quota?.usagePercent)
    val usedText = driveFormatSize(quota?.usedBytes)
    val totalText = driveFormatSize(quota?.totalBytes)

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(CozeTokens.Spacing.app(36))
            .testTag("cloud-drive-storage-row")
            .semantics {
                // The description repeats the same three values as the visible texts so a screen
                // reader hears percent and sizes in one announcement; keep it in step if the
                // visible format changes.
                contentDescription = "已用存储，$roundedPercent%，$usedText/$totalText"
            }
            .cozeClickable(role = Role.Button, onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text("已用存储", style = CozeTokens.Typography.sm14, color = FilesSecondaryText)
        // The info button has its own click handler, test tag and description inside the clickable
        // row, so it reports onInfoClick instead of the row's onClick.
        Surface(
            modifier = Modifier
                .padding(start = CozeTokens.Spacing.s1)
                .size(CozeTokens.Spacing.app(18))
                .testTag("cloud-drive-storage-info-button")
                .semantics { contentDescription = "查看存储空间说明" }
                .cozeClickable(role = Role.Button, onClick = onInfoClick),
            shape = CircleShape,
            color = Color.Transparent,
        ) {
            Text(text = "🔥", style = CozeTokens.Typography.sm14)
        }
        // The weighted spacer takes all leftover width, pushing the percent, sizes and chevron to
        // the right edge of the row.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = "$roundedPercent%",
            style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
            color = FilesPrimaryText,
        )
        Spacer(modifier = Modifier.width(CozeTokens.Spacing.s1))
        Text(
            text = "($usedText/$totalText)",
            style = CozeTokens.Typography.sm14,
            color = FilesSecondaryText,
        )
        // The chevron has no description because the row's semantics already describe the whole
        // control.
        Icon(
            imageVector = CozeIcons.chevronRight,
            contentDescription = null,
            modifier = Modifier.size(CozeTokens.Spacing.app(14)),
            tint = FilesTertiaryText,
        )
    }
}

@Composable
fun DriveQuotaNotice(
    status: DriveQuotaStatus,
    onExpand: (() -> Unit)? = null,
    onUpgrade: (() -> Unit)? = null,
) {
    // For Normal the message is empty, so the banner would show only the icon and any buttons with
    // an empty description; whether to show it at all is left to the caller.
    val message = driveQuotaNoticeMessage(status)
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = CozeTokens.Spacing.app(44))
            .testTag("cloud-drive-quota-notice")
            .semantics { contentDescription = message },
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = CozeTheme.colorScheme.outline,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s3, vertical = CozeTokens.Spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        ) {
            CozeCreditDiamondIcon(modifier = Modifier.size(20.dp))
            Text(
                text = message,
                modifier = Modifier.weight(1f),
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Normal),
                color = CozeTheme.colorScheme.text1,
            )
            // Both callbacks default to null, so DriveQuotaNotice(status) alone shows only the
            // message; passing just onUpgrade shows only the primary button.
            if (onExpand != null) {
                CozeButton(
                    onClick = onExpand,
                    variant = ButtonVariant.Secondary,
                    size = ButtonSize.Tiny,
                ) {
                    Text("购买容量")
                }
            }
            if (onUpgrade != null) {
                CozeButton(
                    onClick = onUpgrade,
                    variant = ButtonVariant.Primary,
                    size = ButtonSize.Tiny,
                ) {
                    Text("升级套餐")
                }
            }
        }
    }
}

/**
 * The when has no else branch, so it compiles only while every DriveQuotaStatus value has a
 * message here.
 */
fun driveQuotaNoticeMessage(status: DriveQuotaStatus): String =
    when (status) {
        DriveQuotaStatus.Normal -> ""
        DriveQuotaStatus.Warning -> "云盘存储空间即将用尽"
        DriveQuotaStatus.Grace -> "云盘存储空间已超额"
        DriveQuotaStatus.Full -> "云盘存储空间已满"
    }
