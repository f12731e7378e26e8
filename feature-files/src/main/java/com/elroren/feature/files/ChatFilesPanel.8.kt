package com.elroren.feature.files

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.file.FileDocumentItem
import com.elroren.domain.file.FileStorageUsage
import com.elroren.ui.components.menu.MenuItem
import com.elroren.ui.components.tips.Tips
import com.elroren.ui.components.tips.TipsSize
import com.elroren.ui.components.tips.TipsVariant
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

private fun chatWorkspaceMenuItem(
  key: String,
  label: String,
  icon: ImageVector,
  disabled: Boolean = false,
  color: Color? = null,
): MenuItem {
  return MenuItem(
    key,
    label,
    icon = {
      val iconTint =
        when {
          // Disabled overrides the custom color for the icon tint, but the title still gets that
          // color.
          disabled -> CozeTheme.colorScheme.text4
          color != null -> color
          else -> CozeTheme.colorScheme.text1
        }
      Icon(
        imageVector = icon,
        contentDescription = null,
        modifier = Modifier.size(24.dp),
        tint = iconTint,
      )
    },
    disabled = disabled,
    titleColor = color,
  )
}

internal fun FileDocumentItem.toMessageAttachment(): MessageAttachment {
  return MessageAttachment(
    name = name,
    mimeType = mimeType,
    sourceUri = uri,
    sourceUrl = url.takeIf { it.isNotBlank() },
    thumbnailUrl = thumbnailUrl,
    sizeBytes = sizeBytes,
    isFile = true,
  )
}

@Composable
internal fun ChatFilesState(
  kind: FileListPlaceholderKind,
  title: String,
  desc: String,
  onAction: (() -> Unit)? = null,
) {
  FileListPlaceholder(
    kind = kind,
    title = title,
    desc = desc.split('\n'),
    onAction = onAction,
    modifier = Modifier.fillMaxWidth(),
  )
}

@Composable
private fun ChatFilesStorageLimitTip(presentation: ChatFilesStoragePresentation?) {
  val p = presentation ?: return
  val msg = p.tipMessage ?: return
  val variant =
    when (p.limitLevel) {
      ChatFilesStorageLimitLevel.Hard -> TipsVariant.Negative
      ChatFilesStorageLimitLevel.Soft -> TipsVariant.Alert
      // Normal shows no tip even if a message is present.
      ChatFilesStorageLimitLevel.Normal -> return
    }
  // Keyed on the level so the tip is recreated when the level changes.
  key(p.limitLevel) {
    Tips(
      text = msg,
      modifier =
        Modifier.padding(
          start = CozeTokens.Spacing.s4,
          end = CozeTokens.Spacing.s4,
          bottom = CozeTokens.Spacing.s2,
        ),
      variant = variant,
      size = TipsSize.Large,
      showIcon = true,
    )
  }
}

fun chatFilesStoragePresentation(storageUsage: FileStorageUsage?): ChatFilesStoragePresentation? {
  if (storageUsage == null) return null
  val limitPolicy = storageUsage.limitPolicy
  // Zero or negative limits count as no limit.
  val softLimit = limitPolicy?.softLimitBytes?.takeIf { it > 0L }
  val hardLimit = limitPolicy?.hardLimitBytes?.takeIf { it > 0L }
  val limitLevel =
    when {
      // Hard is checked first, so usage past both limits reports Hard.
      hardLimit != null && storageUsage.totalUsedBytes >= hardLimit -> ChatFilesStorageLimitLevel.Hard
      softLimit != null && storageUsage.totalUsedBytes >= softLimit -> ChatFilesStorageLimitLevel.Soft
      else -> ChatFilesStorageLimitLevel.Normal
    }
  val message =
    when (limitLevel) {
      // Hard and Soft are only chosen when their limit is non-null, so these requireNotNull calls
      // cannot throw.
      ChatFilesStorageLimitLevel.Hard -> "达到 ${formatChatFileSize(requireNotNull(hardLimit))} 上限，无法继续存储，建议让 Agent 帮你清理历史文件"
      ChatFilesStorageLimitLevel.Soft -> "达到 ${formatChatFileSize(requireNotNull(softLimit))} 上限，建议让 Agent 帮你清理历史文件"
      ChatFilesStorageLimitLevel.Normal -> null
    }
  return ChatFilesStoragePresentation(
    usedBytes = storageUsage.totalUsedBytes,
    totalBytes = softLimit ?: storageUsage.totalQuotaBytes,
    limitLevel = limitLevel,
    tipMessage = message,
  )
}

fun formatChatFileSize(bytes: Long): String {
  // Zero and negative sizes both show "0B".
  if (bytes <= 0L) return "0B"
  val kb = bytes / 1024.0
  val mb = kb / 1024.0
  val gb = mb / 1024.0
  return when {
    gb >= 1.0 -> "${formatChatFileNumber(gb)}GB"
    mb >= 1.0 -> "${formatChatFileNumber(mb)}MB"
    kb >= 1.0 -> "${formatChatFileNumber(kb)}KB"
    else -> "${bytes}B"
  }
}

// Rounds to two decimals and drops trailing zeros of the fraction.
private fun formatChatFileNumber(value: Double): String {
  // Adding 0.5 before truncating rounds half up to two decimals, e.g. 1536 bytes gives 1.5 KB, so
  // 150, then "1.5".
  val rounded = (value * 100 + 0.5).toLong()
  val integerPart = rounded / 100
  // Padding keeps a fraction of 5 as ".05" rather than ".5" before trailing zeros are trimmed.
  val fractionPart = (rounded % 100).toString().padStart(2, '0').trimEnd('0')
  return if (fractionPart.isEmpty()) integerPart.toString() else "$integerPart.$fractionPart"
}
