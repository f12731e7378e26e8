package com.elroren.feature.schedule

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens

@Composable
private fun ScheduleManagementTab(
    loading: Boolean,
    errorMessage: String?,
    items: List<ManageItem>,
    onRefresh: () -> Unit,
    onItemClick: (String) -> Unit,
    onRetry: () -> Unit,
) {
    // The presentation is computed once from the item count, the loading flag and the error, so
    // exactly one branch below emits items.
    val presentation = scheduleListBodyPresentation(items.size, loading, errorMessage)
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        when (presentation) {
            ScheduleListBodyPresentation.Loading -> item {
                ScheduleLoadingSkeleton(scheduleLoadingSkeletonSpec(ScheduleListKind.Management))
            }

            ScheduleListBodyPresentation.Error -> item {
                // A null errorMessage shows as blank text while the retry action still appears.
                Text(text = errorMessage.orEmpty())
                ScheduleMiniAction(
                    text = stringResource(id = R.string.schedule_retry),
                    onClick = onRetry,
                )
            }

            ScheduleListBodyPresentation.Empty -> item {
                ScheduleMiniAction(
                    text = stringResource(id = R.string.schedule_refresh),
                    onClick = onRefresh,
                )
            }

            // Each entry becomes its own lazy item. The lambda captures that entry, so a click
            // reports the id of the card that was tapped.
            ScheduleListBodyPresentation.Content -> for (entry in items) {
                item {
                    ScheduleManageCard(item = entry, onClick = { onItemClick(entry.id) })
                }
            }
        }
    }
}

@Composable
private fun ScheduleMiniAction(
    text: String,
    onClick: () -> Unit,
) {
    Surface(
        shape = RoundedCornerShape(999.dp),
        color = settingsSubtleBackground,
        modifier = Modifier.cozeClickable(onClick = onClick),
    ) {
        Text(
            text = text,
            style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium),
            color = settingsPrimaryText,
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s2, vertical = CozeTokens.Spacing.s1),
        )
    }
}

private fun scheduleItemCardPresentation(status: ScheduleItemStatus): ScheduleItemCardPresentation = when (status) {
    // Only Continuous and Completed get a solid 0.5.dp border. Every other status gets a dashed
    // 1.dp border.
    ScheduleItemStatus.Continuous -> ScheduleItemCardPresentation(
        background = ScheduleCardColorToken.GreenLow1,
        border = ScheduleCardColorToken.GreenLow3,
        borderWidth = 0.5.dp,
        borderStyle = ScheduleCardBorderStyle.Solid,
        icon = ScheduleCardIcon.Continuous,
        iconBackground = ScheduleCardColorToken.GreenLow3,
        iconTint = ScheduleCardColorToken.Text2,
    )

    ScheduleItemStatus.Running -> ScheduleItemCardPresentation(
        background = ScheduleCardColorToken.BlueLow1,
        border = ScheduleCardColorToken.BlueLow3,
        borderWidth = 1.dp,
        borderStyle = ScheduleCardBorderStyle.Dashed,
        icon = ScheduleCardIcon.Running,
        iconBackground = ScheduleCardColorToken.BlueLow3,
        iconTint = ScheduleCardColorToken.Text2,
    )

    ScheduleItemStatus.Pending -> ScheduleItemCardPresentation(
        background = ScheduleCardColorToken.OrangeLow1,
        border = ScheduleCardColorToken.OrangeLow3,
        borderWidth = 1.dp,
        borderStyle = ScheduleCardBorderStyle.Dashed,
        icon = ScheduleCardIcon.Pending,
        iconBackground = ScheduleCardColorToken.OrangeLow3,
        iconTint = ScheduleCardColorToken.Text2,
    )

    // Paused shares Pending's background and border. Only the icon and its Text3 background tell
    // them apart.
    ScheduleItemStatus.Paused -> ScheduleItemCardPresentation(
        background = ScheduleCardColorToken.OrangeLow1,
        border = ScheduleCardColorToken.OrangeLow3,
        borderWidth = 1.dp,
        borderStyle = ScheduleCardBorderStyle.Dashed,
        icon = ScheduleCardIcon.Paused,
        iconBackground = ScheduleCardColorToken.Text3,
        iconTint = ScheduleCardColorToken.Text2,
    )

    ScheduleItemStatus.Completed -> ScheduleItemCardPresentation(
        background = ScheduleCardColorToken.Background1,
        border = ScheduleCardColorToken.Border,
        borderWidth = 0.5.dp,
        borderStyle = ScheduleCardBorderStyle.Solid,
        icon = ScheduleCardIcon.Completed,
        iconBackground = ScheduleCardColorToken.GreenLow3,
        iconTint = ScheduleCardColorToken.Text2,
    )

    // Unknown gets the same red Failed styling, so an unrecognised status always renders as a
    // failure. Since the when is exhaustive, a new status will not compile until it is mapped
    // here.
    ScheduleItemStatus.Failed,
    ScheduleItemStatus.Unknown,
    -> ScheduleItemCardPresentation(
        background = ScheduleCardColorToken.RedLow1,
        border = ScheduleCardColorToken.RedLow3,
        borderWidth = 1.dp,
        borderStyle = ScheduleCardBorderStyle.Dashed,
        icon = ScheduleCardIcon.Failed,
        iconBackground = ScheduleCardColorToken.RedLow3,
        iconTint = ScheduleCardColorToken.Destructive,
    )
}

fun scheduleLoadingSkeletonSpec(kind: ScheduleListKind): ScheduleLoadingSkeletonSpec {
    // Only the number of placeholder rows depends on the list kind.
    val rowCount = when (kind) {
        ScheduleListKind.Calendar -> 2
        ScheduleListKind.Management -> 5
    }
    // The arguments are positional and many share the Dp type, so changing their order swaps sizes
    // silently without a compile error. The order must match the ScheduleLoadingSkeletonSpec
    // constructor.
    return ScheduleLoadingSkeletonSpec(
        rowCount,
        2,
        0.25f,
        14.dp,
        10.dp,
        6.dp,
        10.dp,
        CozeTokens.Spacing.s4,
        0.5.dp,
        20.dp,
        10.dp,
        CozeTokens.Spacing.s2,
        0.6f,
        16.dp,
        0.4f,
        13.dp,
    )
}
