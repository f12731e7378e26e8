/*
 * Builds the confirmation bottom sheet for rolling code back to an earlier version. Two mapping
 * functions turn either a repository commit or a chat version with its message into a
 * CodingCommitRollbackTarget, which the sheet reads only for its summary card. The sheet stacks a
 * header with a close button, the summary section, a fixed list of notices and a confirm button.
 * The header close and the sheet's own dismiss request both call onCancel, and only the button
 * calls onConfirm. The caller owns the restoring flag and flips it while a rollback runs.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elroren.domain.coding.CodingChatMessage
import com.elroren.domain.coding.CodingChatVersion
import com.elroren.domain.coding.CodingCommit
import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

/**
 * Copies the commit fields unchanged, except that a null avatar URL becomes an empty string, so
 * the target always carries a non-null avatar value for the avatar composable.
 */
fun CodingCommit.toCodingCommitRollbackTarget(): CodingCommitRollbackTarget =
    CodingCommitRollbackTarget(
        title = title,
        shortId = shortId,
        committerName = committerName,
        committedTime = committedTime,
        committerAvatarUrl = committerAvatarUrl.orEmpty(),
    )

/**
 * The committer shown is always the current user, not whoever authored the version. The short id
 * is the first seven characters of commitId, or all of it if shorter, so "a1b2c3d4e5" gives
 * "a1b2c3d". The time is empty when the message is null or its createdAtMillis is zero or
 * negative. An empty time later hides the time and its divider in the summary.
 */
fun codingChatCommitRollbackTarget(
    version: CodingChatVersion,
    versionMessage: CodingChatMessage?,
    currentUserName: String,
    currentUserAvatarUrl: String,
): CodingCommitRollbackTarget =
    CodingCommitRollbackTarget(
        // Falls back to the short commit id when the commit message is blank.
        title = version.commitMsg.ifBlank { "版本 ${version.commitId.take(7)}" },
        shortId = version.commitId.take(7),
        committerName = currentUserName,
        committedTime = versionMessage
            ?.createdAtMillis
            ?.takeIf { it > 0L }
            ?.let(::formatCodingUtc8Time)
            .orEmpty(),
        committerAvatarUrl = currentUserAvatarUrl,
    )

/**
 * Holds no state of its own: target, restoring and both callbacks come from the caller, and this
 * composable only lays them out.
 */
@Composable
fun CodingCommitRollbackSheet(
    target: CodingCommitRollbackTarget,
    restoring: Boolean,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
) {
    CodingCommitHistoryBottomSheet(
        onDismissRequest = onCancel,
        backgroundColor = SettingsPageBackground,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
            horizontalAlignment = Alignment.Start,
        ) {
            CodingCommitRollbackSheetHeader(onDismiss = onCancel)
            CodingCommitRollbackSection(title = "回滚版本至") {
                CodingCommitRollbackSummary(target = target)
            }
            CodingCommitRollbackSection(title = "注意事项") {
                CodingCommitRollbackNotice("回退到版本后，你的代码内容将回滚至指定版本。")
                CodingCommitRollbackNotice("当前版本与选择的历史版本之间的所有更改将被撤销。")
                CodingCommitRollbackNotice("可以再次回滚恢复。")
            }
            // Disabling the button while restoring blocks a second confirm tap during a running
            // rollback, and loading gives visible progress at the same time.
            CozeButton(
                modifier = Modifier.fillMaxWidth(),
                size = ButtonSize.Large,
                onClick = onConfirm,
                enabled = !restoring,
                loading = restoring,
            ) {
                Text("回滚")
            }
            // Adds extra space below the button on top of the column's vertical padding, so the
            // button does not sit right at the sheet's bottom edge.
            Spacer(Modifier.height(CozeTokens.Spacing.s4))
        }
    }
}

@Composable
private fun CodingCommitRollbackSheetHeader(onDismiss: () -> Unit) {
    // The title is centered across the full 44dp-high row, and the close button overlays the end.
    // This keeps the title centered no matter how wide the button is.
    Box(modifier = Modifier.fillMaxWidth().height(44.dp)) {
        Text(
            text = "版本回滚",
            modifier = Modifier.align(Alignment.Center),
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.lg18Medium,
        )
        // clickable comes after size, so the whole 40dp circle area triggers onDismiss, not only
        // the 16dp icon.
        Surface(
            shape = CircleShape,
            color = SettingsSubtleBackground,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .size(40.dp)
                .clickable(onClick = onDismiss),
        ) {
            Box(contentAlignment = Alignment.Center) {
                Icon(
                    imageVector = CozeIcons.x,
                    contentDescription = "关闭",
                    tint = SettingsSecondaryText,
                    modifier = Modifier.size(16.dp),
                )
            }
        }
    }
}

/**
 * Draws a gray caption above a rounded card. The card puts its content in a Column, so several
 * children, such as the three notices, stack vertically.
 */
@Composable
private fun CodingCommitRollbackSection(
    title: String,
    content: @Composable () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = title,
            color = SettingsTertiaryText,
            style = CozeTokens.Typography.sm14,
        )
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
            color = SettingsCardBackground,
        ) {
            Column(
                modifier = Modifier.padding(CozeTokens.Spacing.s4),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                content()
            }
        }
    }
}

@Composable
private fun CodingCommitRollbackSummary(target: CodingCommitRollbackTarget) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The title is limited to one line with an ellipsis, so a long commit message cannot push
        // the meta row down.
        Text(
            text = target.title,
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Spacer(Modifier.height(CozeTokens.Spacing.s1))
        Row(
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = target.shortId,
                color = SettingsMutedText,
                style = CozeTokens.Typography.xs12,
                maxLines = 1,
            )
            CodingCommitRollbackMetaDivider()
            CodingCommitRollbackAvatar(target = target)
            // weight(1f, fill = false) lets a long name shrink and ellipsize when the row runs out
            // of width. It does not take up spare space when the name is short, so the time stays
            // beside it.
            Text(
                text = target.committerName,
                modifier = Modifier.weight(1f, fill = false),
                color = SettingsMutedText,
                style = CozeTokens.Typography.xs12,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // Both the divider and the time are skipped for a blank time, so the row never ends in
            // a dangling divider.
            if (target.committedTime.isNotBlank()) {
                CodingCommitRollbackMetaDivider()
                Text(
                    text = target.committedTime,
                    color = SettingsMutedText,
                    style = CozeTokens.Typography.xs12,
                    maxLines = 1,
                )
            }
        }
    }
}

@Composable
private fun CodingCommitRollbackAvatar(target: CodingCommitRollbackTarget) {
    // The painter can be null, and the else branch below then draws a placeholder user icon
    // instead of the image.
    val avatarPainter = rememberCozeImagePainter(target.committerAvatarUrl)
    // The brand color shows through behind the cropped image and serves as the background of the
    // placeholder icon.
    Surface(
        shape = CircleShape,
        color = CozeTokens.Palette.Brand.brand5,
        modifier = Modifier.size(16.dp),
    ) {
        if (avatarPainter != null) {
            Image(
                painter = avatarPainter,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        } else {
            Box(contentAlignment = Alignment.Center) {
                Icon(
                    imageVector = CozeIcons.user,
                    contentDescription = null,
                    modifier = Modifier.size(10.dp),
                    tint = SettingsCardBackground,
                )
            }
        }
    }
}

/**
 * A 1dp by 12dp vertical bar that separates the short id, committer and time in the meta row.
 */
@Composable
private fun CodingCommitRollbackMetaDivider() {
    Box(
        modifier = Modifier
            .size(width = 1.dp, height = 12.dp)
            .background(SettingsBorderColor),
    )
}

@Composable
private fun CodingCommitRollbackNotice(text: String) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = "•",
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.sm14,
        )
        // weight(1f) gives the text the width left after the bullet, so a long notice wraps under
        // itself. Top alignment keeps the bullet level with the first line.
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.sm14,
        )
    }
}
