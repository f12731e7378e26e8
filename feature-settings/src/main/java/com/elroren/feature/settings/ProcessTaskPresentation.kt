/*
 * Turns domain background-process records into ProcessTask rows for the settings screen and
 * decides when the list footer shows. toProcessTask maps status, kind and detail kind, reads icon
 * colors from the theme during composition, and estimates progress from elapsed time.
 * withAgentResolution can then lay a resolved agent name and avatar over a built row, keeping the
 * earlier avatar as a fallback. processTaskIconRole is the single kind-to-role mapping that the
 * icon styling builds on.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.Composable
import com.elroren.domain.device.AgentDisplayProfile
import com.elroren.domain.process.BackgroundProcessDetailKind
import com.elroren.domain.process.BackgroundProcessKind
import com.elroren.domain.process.BackgroundProcessStatus
import com.elroren.domain.process.BackgroundProcessTask
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

private const val MaxConcurrentAgentRequests = 4
private const val DefaultAgentName = "Agent"
private const val MaxResolvedAgentIds = 60

const val ProcessListFooterText = "已经到底"

/**
 * Whether to show the list footer.
 *
 * 1. Only on the Completed tab.
 * 2. At least one row on screen.
 * 3. Only when no more pages can be loaded.
 */
fun shouldShowProcessListFooter(
    tab: ProcessTab,
    taskCount: Int,
    hasMore: Boolean,
): Boolean {
    if (tab != ProcessTab.Completed) return false
    if (taskCount <= 0) return false
    return !hasMore
}

/**
 * Copies only the name and avatar URL; blank values pass through here and are handled by
 * withAgentResolution.
 */
internal fun AgentDisplayProfile.toResolution(): ProcessAgentResolution.Resolved =
    ProcessAgentResolution.Resolved(name = name, avatarUrl = avatarUrl)

fun processTaskIconRole(kind: BackgroundProcessKind): ProcessTaskIconRole = when (kind) {
    BackgroundProcessKind.Mobile -> ProcessTaskIconRole.Mobile
    BackgroundProcessKind.Browser -> ProcessTaskIconRole.Browser
    BackgroundProcessKind.Computer -> ProcessTaskIconRole.Computer
    // Unknown kinds share the Subagent role, so they get the same icon and background.
    BackgroundProcessKind.Subagent,
    BackgroundProcessKind.Unknown,
    -> ProcessTaskIconRole.Subagent
    BackgroundProcessKind.Cron -> ProcessTaskIconRole.Cron
    BackgroundProcessKind.Video -> ProcessTaskIconRole.Video
}

/**
 * A null or non-Resolved resolution returns the row unchanged. The name falls back from the
 * resolved name to the current meta and then to the default label. A non-blank resolved avatar
 * replaces avatarUrl, and the previous URL becomes the fallback unless it is blank or identical.
 * For example, current "a" and resolved "b" give avatarUrl "b" and fallback "a". A blank resolved
 * avatar leaves both fields as they were.
 */
fun ProcessTask.withAgentResolution(resolution: ProcessAgentResolution?): ProcessTask {
    val resolved = (resolution as? ProcessAgentResolution.Resolved) ?: return this
    val normalizedAvatar = resolved.avatarUrl.takeIf { it.isNotBlank() }
    val fallbackByName = resolved.name
        .takeIf { it.isNotBlank() }
        ?: meta.takeIf { it.isNotBlank() }
        ?: DefaultAgentName
    return copy(
        meta = fallbackByName,
        avatarUrl = normalizedAvatar ?: avatarUrl,
        avatarFallbackUrl = if (normalizedAvatar != null) avatarUrl.takeIf { it.isNotBlank() && it != normalizedAvatar }.orEmpty() else avatarFallbackUrl,
    )
}

/**
 * Composable because the icon config reads theme colors; the row keeps this record in sourceTask.
 */
@Composable
fun BackgroundProcessTask.toProcessTask(): ProcessTask {
    val status = when (this.status) {
        BackgroundProcessStatus.Running -> ProcessTaskStatusKind.Running
        // Waiting maps to Takeover, and both Failed and Terminated collapse into Failed.
        BackgroundProcessStatus.Waiting -> ProcessTaskStatusKind.Takeover
        BackgroundProcessStatus.Completed -> ProcessTaskStatusKind.Completed
        BackgroundProcessStatus.Canceled -> ProcessTaskStatusKind.Canceled
        BackgroundProcessStatus.Failed,
        BackgroundProcessStatus.Terminated,
        -> ProcessTaskStatusKind.Failed
    }
    val icon = kind.toIconConfig()
    val mappedDetailKind = detailKind?.toProcessTaskDetailKind()
    // typeKey is the lowercased kind name, so Browser gives "browser". canView needs a mapped
    // detail kind, which BackgroundTask never yields, plus a non-blank detailId. canTerminate also
    // requires a non-blank id and a Running or Takeover status. avatarFallbackUrl starts empty and
    // is filled by withAgentResolution.
    return ProcessTask(
        id = id,
        clawId = clawId,
        title = title,
        meta = agentName.ifBlank { DefaultAgentName },
        avatarUrl = avatarUrl,
        avatarFallbackUrl = "",
        typeKey = kind.name.lowercase(),
        status = status,
        statusText = statusText,
        progress = progressFromCostTime(costTimeMillis),
        icon = icon.icon,
        iconTint = icon.tint,
        iconBackground = icon.background,
        avatarBackground = icon.background,
        detailKind = mappedDetailKind,
        detailId = detailId,
        canView = mappedDetailKind != null && detailId.isNotBlank(),
        canTerminate = canTerminate && id.isNotBlank() && status in listOf(ProcessTaskStatusKind.Running, ProcessTaskStatusKind.Takeover),
        sourceTask = this,
    )
}

@Composable
private fun BackgroundProcessKind.toIconConfig(): ProcessIconConfig {
    // Icons are held as lambdas, so the icon is read only when invoked. Every role uses the same
    // tint, and Subagent and Video share the same background.
    return when (processTaskIconRole(this)) {
        ProcessTaskIconRole.Mobile -> ProcessIconConfig(
            icon = { CozeIcons.smartphone },
            tint = CozeTheme.colorScheme.alphaBlack40,
            background = CozeTheme.colorScheme.blueLow1,
        )

        ProcessTaskIconRole.Browser -> ProcessIconConfig(
            icon = { CozeIcons.globe },
            tint = CozeTheme.colorScheme.alphaBlack40,
            background = CozeTheme.colorScheme.purpleLow1,
        )

        ProcessTaskIconRole.Computer -> ProcessIconConfig(
            icon = { CozeIcons.monitor },
            tint = CozeTheme.colorScheme.alphaBlack40,
            background = CozeTokens.Palette.Nature.cloudBlueLow,
        )

        ProcessTaskIconRole.Subagent -> ProcessIconConfig(
            icon = { CozeIcons.filePen },
            tint = CozeTheme.colorScheme.alphaBlack40,
            background = CozeTheme.colorScheme.greenLow1,
        )

        ProcessTaskIconRole.Cron -> ProcessIconConfig(
            icon = { CozeIcons.alarmClockCheck },
            tint = CozeTheme.colorScheme.alphaBlack40,
            background = CozeTheme.colorScheme.ivoryYellow1,
        )

        ProcessTaskIconRole.Video -> ProcessIconConfig(
            icon = { CozeIcons.squarePlay },
            tint = CozeTheme.colorScheme.alphaBlack40,
            background = CozeTheme.colorScheme.greenLow1,
        )
    }
}

private fun BackgroundProcessDetailKind.toProcessTaskDetailKind(): ProcessTaskDetailKind? = when (this) {
    BackgroundProcessDetailKind.BackgroundTask -> null
    BackgroundProcessDetailKind.MobilePlayer -> ProcessTaskDetailKind.MobilePlayer
    BackgroundProcessDetailKind.BrowserTask -> ProcessTaskDetailKind.BrowserTask
    BackgroundProcessDetailKind.ComputerPlayer -> ProcessTaskDetailKind.ComputerPlayer
}

// Estimates progress from elapsed time on a five-minute scale, clamped so the bar never looks empty or full.
private fun progressFromCostTime(costTimeMillis: Long): Float {
    // Non-positive times show 0.2. Otherwise 150,000 ms gives 0.5, 10,000 ms is clamped up to
    // 0.08, and 600,000 ms is clamped down to 0.92.
    if (costTimeMillis <= 0) return 0.2f
    return (costTimeMillis / 300_000f).coerceIn(0.08f, 0.92f)
}
