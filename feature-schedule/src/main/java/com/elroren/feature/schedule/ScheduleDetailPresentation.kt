package com.elroren.feature.schedule

import androidx.compose.runtime.internal.StabilityInferred

import com.elroren.domain.schedule.ScheduleDetailData

import kotlinx.datetime.TimeZone

@StabilityInferred(parameters = 0)
internal data class ScheduleDetailPresentation(
    val statusText: String,
    val icon: ScheduleDetailIconSemantic,
    val infoRows: List<ScheduleDetailInfoRow>,
) {
    companion object {
        /**
         * timeZone defaults to the device zone; pass one explicitly to get the same output on
         * every device.
         */
        fun from(
            detail: ScheduleDetailData,
            timeZone: TimeZone = TimeZone.currentSystemDefault(),
        ): ScheduleDetailPresentation {
            // Computed once so statusText and the Status row always match.
            val statusText = detail.presentationStatusText()
            // Falls back from formatted instanceStart to trimmed startText, then to a fixed
            // placeholder, so the Start row is never blank.
            val startText = detail.instanceStart.toPresentationDateTimeText(timeZone)
                .ifBlank { detail.startText.trim() }
                .ifBlank { "\u672a\u6307\u5b9a" }
            // A blank actual time adds no row at all rather than a placeholder.
            val actualText = detail.instanceRealStart.toPresentationDateTimeText(timeZone)
                .takeIf(String::isNotBlank)
            // Type, Status, Frequency and Start rows are always added, in that order; Cycle,
            // Actual, Target and Project follow only when present.
            val infoRows = buildList {
                add(
                    ScheduleDetailInfoRow(
                        kind = ScheduleDetailInfoKind.Type,
                        label = "\u7c7b\u578b",
                        value = if (detail.recurring) "\u5faa\u73af\u65e5\u7a0b" else "\u5355\u6b21\u65e5\u7a0b",
                    ),
                )
                add(ScheduleDetailInfoRow(ScheduleDetailInfoKind.Status, "\u72b6\u6001", statusText))
                add(
                    ScheduleDetailInfoRow(
                        kind = ScheduleDetailInfoKind.Frequency,
                        label = "\u9891\u7387",
                        value = detail.ruleText?.trim()?.takeIf(String::isNotEmpty)
                            ?: if (detail.recurring) "\u5faa\u73af\u6267\u884c" else "\u5355\u6b21\u6267\u884c",
                    ),
                )
                add(
                    ScheduleDetailInfoRow(
                        kind = ScheduleDetailInfoKind.Start,
                        label = if (detail.recurring) "\u5f00\u59cb\u65f6\u95f4" else "\u9884\u8ba1\u6267\u884c",
                        value = startText,
                    ),
                )
                detail.cycleText?.trim()?.takeIf(String::isNotEmpty)?.let { cycleText ->
                    add(ScheduleDetailInfoRow(ScheduleDetailInfoKind.Cycle, "\u6267\u884c\u5468\u671f", cycleText))
                }
                actualText?.let { value ->
                    add(ScheduleDetailInfoRow(ScheduleDetailInfoKind.Actual, "\u5b9e\u9645\u6267\u884c", value))
                }
                detail.target?.let { target ->
                    add(
                        ScheduleDetailInfoRow(
                            kind = ScheduleDetailInfoKind.Target,
                            label = "\u6267\u884c\u5bf9\u8c61",
                            value = target.label,
                            target = target,
                        ),
                    )
                }
                detail.projectName?.trim()?.takeIf(String::isNotEmpty)?.let { projectName ->
                    add(ScheduleDetailInfoRow(ScheduleDetailInfoKind.Project, "\u5173\u8054\u9879\u76ee", projectName))
                }
            }
            return ScheduleDetailPresentation(
                statusText = statusText,
                icon = detail.presentationIcon(),
                infoRows = infoRows,
            )
        }
    }
}
