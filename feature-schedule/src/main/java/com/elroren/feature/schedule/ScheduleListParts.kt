/*
 * Composables and helpers for the rows of the schedule lists. They cover the timeline cards, the
 * management groups and rows, the retry line, the picker field and the display target. The
 * management pieces read collapse, expand and in-flight mutation state from ScheduleScreenUiState
 * and send every tap back as a ScheduleScreenIntent, so they hold no state of their own. The
 * timeline card instead gets its expanded flag and callbacks from the caller. Times are formatted
 * in the timezone id the caller passes.
 */
package com.elroren.feature.schedule

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.schedule.ScheduleManagementItem
import com.elroren.domain.schedule.ScheduleStatus
import com.elroren.domain.schedule.ScheduleTarget
import com.elroren.domain.schedule.ScheduleTimelineOccurrence
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens
import kotlinx.datetime.toLocalDateTime

/** Rows a collapsed-by-default management group shows before "展开全部". */
private const val MANAGEMENT_GROUP_PREVIEW_COUNT = 3

/** One row of the timeline list: a date header or an occurrence. */
internal sealed interface ScheduleTimelineLazyItem {
    /**
     * A header row that carries its whole date group rather than just the label.
     */
    data class DateHeader(val group: ScheduleTimelineDateGroup) : ScheduleTimelineLazyItem

    /**
     * A row for a single timeline occurrence; aggregate runs render inside it, not as rows of
     * their own.
     */
    data class Occurrence(val occurrence: ScheduleTimelineOccurrence) : ScheduleTimelineLazyItem
}

/**
 * The target an occurrence is shown under: the loaded target with the same key (it carries the
 * current label and avatar), else the occurrence's own. A locked screen shows no target when it
 * has only one, since every row belongs to it.
 */
internal fun resolveScheduleTimelineDisplayTarget(
    target: ScheduleTarget?,
    targets: List<ScheduleTarget>,
    targetSelectionLocked: Boolean,
): ScheduleTarget? {
    // With selection locked and zero or one loaded target, this returns null even when the
    // occurrence has a target, so the card drops the target label.
    if (targetSelectionLocked && targets.size <= 1) return null
    // Matches by key only, so a loaded target wins even when the occurrence's copy differs in
    // other fields. If no loaded target shares the key, the occurrence's own target is kept. A
    // null occurrence target gives null.
    return target?.let { own -> targets.firstOrNull { it.key == own.key } ?: own }
}

/** Distance still to scroll so the last item's end meets the viewport's end above the padding. */
internal fun scheduleManagementRemainingScrollToBottom(
    lastItemEnd: Int?,
    viewportEnd: Int,
    afterContentPadding: Int,
): Int = lastItemEnd?.let { (it - (viewportEnd - afterContentPadding)).coerceAtLeast(0) } ?: 0

/**
 * A one-line error with a retry action at its end. A null message still shows the retry text, next
 * to an empty label.
 */
@Composable
internal fun ScheduleInlineError(message: String?, onRetry: () -> Unit) {
    // The message takes the leftover width through weight(1f), so the retry text stays at the
    // row's end however long the message is.
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = CozeTokens.Spacing.s2),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = message.orEmpty(),
            color = SettingsTertiaryText,
            style = CozeTokens.Typography.xs12,
            modifier = Modifier.weight(1f),
        )
        Text(
            text = "重试",
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium),
            modifier = Modifier.cozeClickable(onClick = onRetry),
        )
    }
}

/**
 * A labelled field that shows the chosen target's label, or the placeholder when nothing is
 * chosen. Tapping it calls onClick, which callers use to open a picker.
 */
@Composable
internal fun ScheduleSelectionField(
    label: String,
    value: ScheduleTarget?,
    placeholder: String,
    isEnabled: Boolean,
    onClick: () -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1)) {
        Text(text = label, color = settingsSecondaryText, style = CozeTokens.Typography.xs12)
        // isEnabled only goes to cozeClickable as its enabled flag; the colours, border and
        // chevron are the same either way.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .cozeClickable(enabled = isEnabled, onClick = onClick),
            color = SettingsCardBackground,
            shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
            border = BorderStroke(0.5.dp, SettingsBorderColor),
        ) {
            Row(
                modifier = Modifier.padding(CozeTokens.Spacing.s3),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The tertiary colour marks the placeholder case (value null); a chosen target
                // uses the primary colour. Long labels are cut to one line.
                Text(
                    text = value?.label ?: placeholder,
                    color = if (value == null) SettingsTertiaryText else SettingsPrimaryText,
                    style = CozeTokens.Typography.sm14,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f),
                )
                Icon(
                    imageVector = CozeIcons.chevronDown,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = SettingsTertiaryText,
                )
            }
        }
    }
}

/**
 * A tappable group header whose chevron shows the expanded state. The count is shown only when
 * showCount is true, as label, a middle dot, then the count.
 */
@Composable
internal fun ScheduleManagementHeader(
    label: String,
    count: Int,
    expanded: Boolean,
    onClick: () -> Unit,
    showCount: Boolean = true,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .cozeClickable(onClick = onClick)
            .padding(vertical = CozeTokens.Spacing.s1),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = if (showCount) "$label · $count" else label,
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
        )
        // The chevron points down (0°) when expanded and is turned -90° when collapsed. The
        // content description switches between the two state texts.
        Icon(
            imageVector = CozeIcons.chevronDown,
            contentDescription = if (expanded) "收起" else "展开",
            modifier = Modifier.size(14.dp).rotate(if (expanded) 0f else -90f),
            tint = SettingsTertiaryText,
        )
    }
}

/**
 * A management group: its header toggles the group, a long group shows its first rows until it is
 * expanded, and each row opens the detail or asks to pause or resume the schedule.
 */
@Composable
internal fun ScheduleManagementSection(
    groupKey: ScheduleManagementGroupKey,
    items: List<ScheduleManagementItem>,
    state: ScheduleScreenUiState,
    onIntent: (ScheduleScreenIntent) -> Unit,
    showCountInHeader: Boolean = false,
) {
    // Groups are open by default: a group is collapsed only while its key is in
    // collapsedManagementGroups.
    val expanded = groupKey !in state.collapsedManagementGroups
    Column(verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)) {
        // The header shows no count unless showCountInHeader is set; ScheduleMainContent sets it
        // only for the recurring subsections.
        ScheduleManagementHeader(
            label = groupKey.label,
            count = items.size,
            expanded = expanded,
            onClick = { onIntent(ScheduleScreenIntent.ToggleManagementGroup(groupKey)) },
            showCount = showCountInHeader,
        )
        if (expanded) {
            // Shows every row when the group was explicitly expanded or has at most
            // MANAGEMENT_GROUP_PREVIEW_COUNT items. For example, 5 items not expanded show the
            // first 3 plus the expand link, while exactly 3 items show all 3 and no link.
            val showAll = groupKey in state.expandedManagementGroups ||
                items.size <= MANAGEMENT_GROUP_PREVIEW_COUNT
            val visible = if (showAll) items else items.take(MANAGEMENT_GROUP_PREVIEW_COUNT)
            // Only the row whose managementIdentity matches the current mutationRequest gets
            // toggling = true. That disables its pause/resume icon until the request clears, and
            // other rows stay usable.
            visible.forEach { item ->
                ScheduleManagementRow(
                    item = item,
                    toggling = state.mutationRequest?.itemIdentity == item.managementIdentity(),
                    onOpen = { onIntent(ScheduleScreenIntent.OpenManagementItemDetail(item)) },
                    onToggle = { onIntent(ScheduleScreenIntent.RequestManagementToggle(item)) },
                )
            }
            // The expand link appears only while rows are being held back; once the group is in
            // expandedManagementGroups, showAll is true and the link goes away.
            if (!showAll) {
                Text(
                    text = "展开全部",
                    color = settingsSecondaryText,
                    style = CozeTokens.Typography.xs12,
                    modifier = Modifier.cozeClickable {
                        onIntent(ScheduleScreenIntent.ExpandManagementGroup(groupKey))
                    },
                )
            }
        }
    }
}

/**
 * One management row: tapping the card opens the detail, and a separate icon pauses or resumes
 * when the item allows it.
 */
@Composable
private fun ScheduleManagementRow(
    item: ScheduleManagementItem,
    toggling: Boolean,
    onOpen: () -> Unit,
    onToggle: () -> Unit,
) {
    Surface(
        modifier = Modifier.fillMaxWidth().cozeClickable(onClick = onOpen),
        color = SettingsCardBackground,
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        border = BorderStroke(0.5.dp, SettingsBorderColor),
    ) {
        Row(
            modifier = Modifier.padding(CozeTokens.Spacing.app(14)),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(6)),
            ) {
                Text(
                    text = item.title,
                    style = CozeTokens.Typography.base16,
                    color = SettingsPrimaryText,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                // The subtitle joins whichever of rule text and project name are non-null with a
                // middle dot. When both are null it is an empty line.
                Text(
                    text = listOfNotNull(item.ruleText, item.projectName).joinToString(" · "),
                    style = CozeTokens.Typography.xs12,
                    color = SettingsTertiaryText,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // Items for which canToggle() is false get no icon at all, so they can only be opened.
            if (item.canToggle()) {
                // Either the paused flag or a Paused status counts as paused. In that case the
                // icon offers play/resume; otherwise it offers pause.
                val paused = item.paused || item.status == ScheduleStatus.Paused
                // The icon's own cozeClickable is disabled while toggling, which keeps a second
                // tap from sending another toggle intent while one request is still in flight.
                Icon(
                    imageVector = if (paused) CozeIcons.play else CozeIcons.pause,
                    contentDescription = if (paused) "恢复日程" else "暂停日程",
                    modifier = Modifier
                        .size(20.dp)
                        .cozeClickable(enabled = !toggling, onClick = onToggle),
                    tint = SettingsPrimaryText,
                )
            }
        }
    }
}

/**
 * A timeline occurrence: its local start time, title, target and status. An aggregate lists its
 * runs once expanded; tapping the card (or a run) opens that occurrence's detail.
 */
@Composable
internal fun ScheduleTimelineCard(
    occurrence: ScheduleTimelineOccurrence,
    timezone: String,
    target: ScheduleTarget?,
    expanded: Boolean,
    onToggleExpanded: () -> Unit,
    onOpenDetail: (ScheduleTimelineOccurrence) -> Unit,
) {
    // An occurrence with sub-occurrences is an aggregate. Tapping such a card only toggles its run
    // list, and each run is opened from its own line.
    val aggregate = occurrence.subOccurrences.isNotEmpty()
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .cozeClickable { if (aggregate) onToggleExpanded() else onOpenDetail(occurrence) },
        color = SettingsCardBackground,
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        border = BorderStroke(0.5.dp, SettingsBorderColor),
    ) {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.app(14)),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(6)),
        ) {
            // The metadata line joins the non-null parts with a middle dot. For example, a start
            // that is 09:05 local, rule text "R" and no target give "09:05 · R". An occurrence
            // without startMillis simply leaves out the time.
            Text(
                text = listOfNotNull(
                    occurrence.startMillis?.let { scheduleTimelineTime(it, timezone) },
                    occurrence.ruleText,
                    target?.label,
                ).joinToString(" · "),
                style = CozeTokens.Typography.xs12,
                color = SettingsTertiaryText,
            )
            Text(
                text = occurrence.title.orEmpty(),
                style = CozeTokens.Typography.base16,
                color = SettingsPrimaryText,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            // The failure reason line appears only when failedReason is non-null.
            occurrence.failedReason?.let { reason ->
                Text(text = reason, style = CozeTokens.Typography.xs12, color = SettingsTertiaryText)
            }
            // Runs are listed only while the card is both an aggregate and expanded. Each run line
            // joins its time and title with a space and opens that run's own detail.
            if (aggregate && expanded) {
                occurrence.subOccurrences.forEach { run ->
                    Text(
                        text = listOfNotNull(
                            run.startMillis?.let { scheduleTimelineTime(it, timezone) },
                            run.title,
                        ).joinToString(" "),
                        style = CozeTokens.Typography.sm14,
                        color = settingsSecondaryText,
                        modifier = Modifier.fillMaxWidth().cozeClickable { onOpenDetail(run) },
                    )
                }
            }
        }
    }
}

/**
 * Formats an epoch-millisecond instant as zero-padded 24-hour HH:mm in the given zone.
 */
private fun scheduleTimelineTime(millis: Long, timezone: String): String {
    // TimeZone.of resolves the zone id and throws for an id it does not recognize; there is no
    // fallback zone here.
    val time = kotlinx.datetime.Instant.fromEpochMilliseconds(millis)
        .toLocalDateTime(kotlinx.datetime.TimeZone.of(timezone))
    // Pads hour and minute to two digits; for example, hour 9 and minute 5 give "09:05", and hour
    // 0 gives "00".
    return "${time.hour.toString().padStart(2, '0')}:${time.minute.toString().padStart(2, '0')}"
}
