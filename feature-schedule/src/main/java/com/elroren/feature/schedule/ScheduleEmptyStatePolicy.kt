/*
 * Maps each ScheduleEmptyStateKind to the empty schedule state's text and its layout spec, and
 * renders them into a one-line diagnostic string. The two builders are independent, and a caller
 * passes the shown text and the spec into scheduleEmptyStateRenderDiagnostic. Private helpers keep
 * each logged value one space-free token and round sizes to one decimal.
 */
package com.elroren.feature.schedule

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.theme.CozeTokens
import kotlin.math.round

/**
 * Both kinds share the title and action label and differ only in the description; the when is
 * exhaustive, so a new kind fails to compile here until it is handled.
 */
fun scheduleEmptyStatePresentation(kind: ScheduleEmptyStateKind): ScheduleEmptyStatePresentation {
    return when (kind) {
        ScheduleEmptyStateKind.Calendar -> ScheduleEmptyStatePresentation(
            title = "暂无日程安排",
            description = "每天的定时任务将会展示在此处",
            actionLabel = "创建定时任务"
        )
        ScheduleEmptyStateKind.Management -> ScheduleEmptyStatePresentation(
            title = "暂无日程安排",
            description = "创建定时任务后可在此处管理",
            actionLabel = "创建定时任务"
        )
    }
}

fun scheduleEmptyStateSpec(kind: ScheduleEmptyStateKind): ScheduleEmptyStateSpec {
    val s = CozeTokens.Spacing
    // Shared by every kind: the title line height is pinned to 18.sp over lg18Medium, and all
    // three button spacings use the same s.app(24).
    val base = ScheduleEmptyStateSpec(
        kind = kind,
        sourceAnchor = "ScheduleMainContent.kt:ScheduleStarterEmpty",
        h5Baseline = "apps/space-mobile/src/components/schedule-components/empty-placeholder/index.tsx:ScheduleEmptyMotionPlaceholder",
        topPadding = s.app(120),
        bottomPadding = s.app(24),
        verticalSpacing = s.s2,
        expectedIconCount = 0,
        renderedIconNames = "none",
        connectionLineMotion = "none",
        titleTextStyle = CozeTokens.Typography.lg18Medium.copy(lineHeight = 18.sp),
        descriptionColorToken = "text5",
        buttonTopSpacingWithoutStarters = s.app(24),
        buttonTopSpacingWithStarters = s.app(24),
        buttonTotalSpacingWithStarters = s.app(24),
        starterPressedBackgroundToken = "alphaBlack97"
    )
    // Kinds differ only in sourceAnchor, which names the calling composable path; copy keeps every
    // other base field.
    return when (kind) {
        ScheduleEmptyStateKind.Calendar -> base.copy(
            sourceAnchor = "ScheduleMainContent.kt:ScheduleTimelineContent->ScheduleStarterEmpty"
        )
        ScheduleEmptyStateKind.Management -> base.copy(
            sourceAnchor = "ScheduleMainContent.kt:ScheduleManagementContent->ScheduleStarterEmpty"
        )
    }
}

fun scheduleEmptyStateRenderDiagnostic(
    kind: ScheduleEmptyStateKind,
    title: String,
    desc: String,
    buttonText: String,
    spec: ScheduleEmptyStateSpec
): String {
    // Writes space-separated key=value pairs after a fixed event name, so free text goes through
    // diagnosticToken and sizes through roundDiagnostic to keep each pair one token.
    return buildString {
        append("schedule_empty_state_render")
        append(" source=${spec.sourceAnchor}")
        append(" h5Baseline=${spec.h5Baseline}")
        append(" kind=${kind.name}")
        append(" title=${diagnosticToken(title)}")
        // Logs only the line count: lines() splits on \n, \r\n or \r, and an empty description
        // still counts as 1.
        append(" descLines=${desc.lines().size}")
        append(" button=${diagnosticToken(buttonText)}")
        append(" actualIconCount=${spec.expectedIconCount}")
        append(" expectedIconCount=${spec.expectedIconCount}")
        append(" actualIcons=${spec.renderedIconNames}")
        append(" expectedIcons=${spec.renderedIconNames}")
        append(" topPadding=${spec.topPadding.diagnosticDp()}")
        append(" connectionLineMotion=${spec.connectionLineMotion}")
        append(" titleSizeSp=${spec.titleTextStyle.fontSize.value.roundDiagnostic()}")
        append(" titleLineHeightSp=${spec.titleTextStyle.lineHeight.value.roundDiagnostic()}")
        append(" titleWeight=${spec.titleTextStyle.fontWeight}")
        append(" descriptionColor=${spec.descriptionColorToken}")
        append(" buttonTopWithoutStarters=${spec.buttonTopSpacingWithoutStarters.diagnosticDp()}")
        append(" buttonTopWithStarters=${spec.buttonTopSpacingWithStarters.diagnosticDp()}")
        append(" buttonTotalWithStarters=${spec.buttonTotalSpacingWithStarters.diagnosticDp()}")
        append(" starterPressedBackground=${spec.starterPressedBackgroundToken}")
    }
}

/**
 * Turns newlines into '|' and spaces into '_', so "a b\nc" becomes "a_b|c"; tabs and other
 * whitespace are left as they are.
 */
private fun diagnosticToken(value: String): String = value.replace('\n', '|').replace(' ', '_')

private fun Dp.diagnosticDp(): String = "${value.roundDiagnostic()}dp"

private fun Float.roundDiagnostic(): String {
    // Rounds to one decimal, so 17.56 becomes 175.6, then 176, then 17.6; round sends halves to
    // the even integer, so 0.25 gives 0.2.
    val rounded = round(this * 10f) / 10f
    // Whole results drop the fraction, so 18.0 prints as "18".
    return if (rounded % 1f == 0f) rounded.toInt().toString() else rounded.toString()
}
