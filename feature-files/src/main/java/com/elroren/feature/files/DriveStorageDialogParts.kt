package com.elroren.feature.files

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.elroren.domain.file.DriveQuota
import com.elroren.domain.file.DriveStorageUsageItem
import com.elroren.ui.components.alert.AlertButton
import com.elroren.ui.components.alert.CozeAlert
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

// The storage dialogs' spacing, colours, bar, legend rows and button labels, written from the
// dialog content, the summary and the legend items that use them.

internal val DriveStoragePanelContentGap = CozeTokens.Spacing.app(16)
internal val DriveStorageDetailSectionGap = CozeTokens.Spacing.app(12)
internal val driveStorageCardCornerRadius = CozeTokens.Spacing.app(12)

/** The bar's and the legend's colour for free space. */
internal val driveStorageRemainingColor = Color(0xFFE6E8EE)

/** The trash's fixed colour; the repository lists it first under this id. */
private val DriveStorageTrashColor = Color(0xFF9AA1AD)
private const val DriveStorageTrashId = "trash_usage"

/** The used sizes and the bar, from the summary content (quota may be null). */
@Composable
internal fun DriveStorageUsageBar(storageBarItems: List<Pair<Long, Color>>, quota: DriveQuota?) {
    StorageSummaryContent(storageBarItems, quota)()
}

/** One bar split by each segment's share of totalBytes; what is left shows the free colour. */
@Composable
internal fun DriveStorageSegmentedBar(segments: List<Pair<Long, Color>>, totalBytes: Long) {
    val shown = segments.filter { it.first > 0L }
    val total = maxOf(totalBytes, shown.sumOf { it.first }).toFloat()
    Row(
        Modifier
            .fillMaxWidth()
            .height(8.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(driveStorageRemainingColor),
    ) {
        if (total > 0f) {
            shown.forEach { (bytes, color) ->
                Box(Modifier.fillMaxHeight().weight(bytes / total).background(color))
            }
            val free = 1f - shown.sumOf { it.first } / total
            if (free > 0f) Spacer(Modifier.weight(free))
        }
    }
}

/** The trash keeps its own colour; other items take storageColors in turn by position. */
internal fun driveStorageUsageItemColor(
    item: DriveStorageUsageItem,
    index: Int,
    storageColors: List<Color>,
): Color = when {
    item.id == DriveStorageTrashId -> DriveStorageTrashColor
    storageColors.isEmpty() -> driveStorageRemainingColor
    else -> storageColors[index % storageColors.size]
}

/** A trash that holds anything can be emptied: its row carries the cleanup tag. */
internal fun driveStorageUsageCleanupTag(item: DriveStorageUsageItem): String? =
    if (item.id == DriveStorageTrashId && item.usedBytes > 0L) "可清理" else null

/** Colour dot, name, optional tag and size of one legend row. */
@Composable
internal fun DriveStorageLegendItem(
    name: String,
    bytes: Long,
    color: Color,
    actionLabel: String? = null,
) {
    Row(
        Modifier.fillMaxWidth().padding(vertical = CozeTokens.Spacing.app(6)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(Modifier.size(8.dp).clip(CircleShape).background(color))
        Text(
            text = name,
            modifier = Modifier.padding(start = CozeTokens.Spacing.s2),
            color = FilesPrimaryText,
            style = CozeTokens.Typography.sm14,
        )
        if (actionLabel != null) {
            Text(
                text = actionLabel,
                modifier = Modifier.padding(start = CozeTokens.Spacing.s1),
                color = FilesTertiaryText,
                style = CozeTokens.Typography.mini13,
            )
        }
        Spacer(Modifier.weight(1f))
        Text(text = driveFormatSize(bytes), color = FilesSecondaryText, style = CozeTokens.Typography.sm14)
    }
}

@Composable
internal fun LazyItemScope.DriveStorageLegendRow(item: DriveStorageUsageItem, index: Int, storageColors: List<Color>) {
    StorageLegendItemContent(item, index, storageColors)(this)
}

@Composable
internal fun LazyItemScope.DriveStorageRemainingLegendRow(remainingBytes: Long) {
    RemainingStorageLegendContent(remainingBytes)(this)
}

@Composable
internal fun DriveStorageExpansionButtonLabel() {
    Text("购买容量")
}

@Composable
internal fun DriveStorageUpgradeButtonLabel() {
    Text("升级套餐")
}

/**
 * The storage explanation for the drive's quota. The tree names no address for the usage notice,
 * so the notice link shows only when a presentation carries one.
 */
internal fun driveStorageInfoPresentation(quota: DriveQuota?): DriveStorageInfoPresentation =
    DriveStorageInfoPresentation(
        title = "存储空间说明",
        message = buildString {
            append("云盘存储空间由基础空间和扩容空间组成")
            if (quota != null) {
                append("：基础空间 ${driveFormatSize(quota.basicQuotaBytes)}，扩容空间 ${driveFormatSize(quota.expandedQuotaBytes)}")
            }
            append("。文件、对话产物和垃圾箱中的文件都会占用存储空间。")
        },
        noticeText = "",
        noticeUrl = "",
        confirmText = "我知道了",
    )

/** Shown while the drive's overlay is the storage info; closing calls onDismiss. */
@Composable
internal fun DriveStorageInfoDialog(
    state: CloudDriveUiState,
    onOpenStorageUsageNotice: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    val presentation = driveStorageInfoPresentation(state.overview?.quota)
    CozeAlert(
        visible = state.overlay == CloudDriveOverlay.StorageInfo,
        onDismiss = onDismiss,
        title = presentation.title,
        message = presentation.message,
        footer = if (presentation.noticeUrl.isBlank()) null else {
            {
                Text(
                    text = presentation.noticeText,
                    modifier = Modifier.cozeClickable { onOpenStorageUsageNotice(presentation.noticeUrl) },
                    color = CozeTheme.colorScheme.brand5,
                    style = CozeTokens.Typography.sm14,
                )
            }
        },
        buttons = listOf(AlertButton(text = presentation.confirmText)),
    )
}
