/*
 * Renders the body of the drive storage dialog as a callable object whose constructor carries all
 * data and callbacks, so `invoke()` only lays them out. The top area holds a usage-bar card and a
 * scrolling legend, and its combined height is capped. An optional row of expansion and upgrade
 * buttons follows it, and a fixed single-line note about data delay closes the body. Both buttons
 * call `onDismiss` before they start their own flow.
 */
package com.elroren.feature.files

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.elroren.domain.file.DriveQuota
import com.elroren.domain.file.DriveStorageUsageItem
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * `storageBarItems` pairs a byte count with the color that draws its bar segment, and
 * `storageColors` is handed to the legend rows together with each row's index.
 */
internal class DriveStorageDialogContentLambda(
    private val maximumUsageContentHeight: Dp,
    private val commercializationActionsVisible: Boolean,
    private val maximumLegendHeight: Dp,
    private val visibleItems: List<DriveStorageUsageItem>,
    private val storageColors: List<Color>,
    private val remainingBytes: Long,
    private val storageBarItems: List<Pair<Long, Color>>,
    private val quota: DriveQuota?,
    private val effectiveCanPurchaseStorageExpansion: Boolean,
    private val onDismiss: () -> Unit,
    private val onOpenStorageExpansion: () -> Unit,
    private val effectiveCanUpgradeStorage: Boolean,
    private val onOpenStorageUpgrade: (Boolean) -> Unit
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(DriveStoragePanelContentGap)
        ) {
            // This cap covers the bar and the legend together, and the legend below has its own
            // smaller cap inside it.
            Column(
                modifier = Modifier.fillMaxWidth().heightIn(max = maximumUsageContentHeight),
                verticalArrangement = Arrangement.spacedBy(DriveStorageDetailSectionGap)
            ) {
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(driveStorageCardCornerRadius),
                    color = CozeTheme.colorScheme.bg1
                ) {
                    DriveStorageUsageBar(storageBarItems, quota)
                }
                // Once its rows exceed `maximumLegendHeight`, the legend scrolls inside this fixed
                // height and does not grow the dialog.
                LazyColumn(modifier = Modifier.fillMaxWidth().heightIn(max = maximumLegendHeight)) {
                    visibleItems.forEachIndexed { index, usageItem ->
                        item(key = usageItem.id) {
                            // The row's position in `visibleItems` is what ties it to an entry of
                            // `storageColors`.
                            DriveStorageLegendRow(usageItem, index, storageColors)
                        }
                    }
                    // The remaining-storage row is always added last, even when `visibleItems` is
                    // empty.
                    item(key = "remaining-storage") {
                        DriveStorageRemainingLegendRow(remainingBytes)
                    }
                }
            }
            // If this is true but both capability flags are false, an empty row is still placed,
            // and the column spacing still applies around it.
            if (commercializationActionsVisible) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(16))
                ) {
                    if (effectiveCanPurchaseStorageExpansion) {
                        // With weight 1f on both buttons, the two share the row width equally when
                        // both are shown. A single button fills the whole row.
                        CozeButton(
                            modifier = Modifier.weight(1f),
                            variant = ButtonVariant.Secondary,
                            size = ButtonSize.Large,
                            onClick = {
                                onDismiss()
                                onOpenStorageExpansion()
                            }
                        ) {
                            DriveStorageExpansionButtonLabel()
                        }
                    }
                    if (effectiveCanUpgradeStorage) {
                        CozeButton(
                            modifier = Modifier.weight(1f),
                            variant = ButtonVariant.Primary,
                            size = ButtonSize.Large,
                            onClick = {
                                onDismiss()
                                // Tells the upgrade flow whether the capacity limit has already been reached
                                onOpenStorageUpgrade(quota?.capacityLimit?.reached == true)
                            }
                        ) {
                            DriveStorageUpgradeButtonLabel()
                        }
                    }
                }
            }
            // The text is fixed and limited to one line, so a narrow dialog cuts it off rather
            // than wrapping it.
            Text(
                text = "注：存储数据统计约有 10 分钟延迟",
                color = FilesTertiaryText,
                maxLines = 1,
                style = CozeTokens.Typography.sm14
            )
        }
    }
}
