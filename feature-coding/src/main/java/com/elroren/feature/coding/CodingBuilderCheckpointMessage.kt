/*
 * Renders one builder checkpoint card in the coding chat: a header with a short commit id, the
 * commit's age and a restore button, an optional commit description, a preview tile, and preview
 * and deploy buttons. The main composable keeps per-commit state for the screenshot URL, commit
 * time, project type and preview state. A LaunchedEffect fills that state from the repository: a
 * realtime screenshot lookup for the latest group, then a historical lookup, then polling when a
 * recent latest commit still has no screenshot. The pure helpers at the end pick the labels,
 * enabled flags, preview state and aspect ratio, and the composables render from those results.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elroren.domain.coding.CodingChatRepository
import com.elroren.domain.coding.CodingChatVersion
import com.elroren.domain.coding.CodingProjectType
import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.skeleton.SkeletonImage
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import kotlinx.coroutines.delay

/**
 * Five minutes. A latest commit younger than this counts as recent, so a missing screenshot means
 * polling rather than an empty preview.
 */
private const val BuilderCheckpointLiveWindowMillis = 5 * 60 * 1_000L

/**
 * Polls are 2.5 s apart, with the delay taken before each request.
 */
private const val BuilderCheckpointPreviewPollIntervalMillis = 2_500L

/**
 * Polling stops after three minutes without a screenshot, and the preview becomes Empty.
 */
private const val BuilderCheckpointPreviewPollTimeoutMillis = 3 * 60 * 1_000L

private const val MillisPerMinute = 60 * 1_000L

private const val MillisPerHour = 60 * MillisPerMinute

private const val MillisPerDay = 24 * MillisPerHour

/**
 * Width over height for non-phone previews: a 320 dp wide tile is 200 dp tall.
 */
private const val BuilderCheckpointDesktopPreviewAspectRatio = 1.6f

/**
 * Width over height of the outer phone tile: 320 dp wide gives about 343.6 dp tall, which leaves
 * room around the fixed 136 x 296 dp inner frame.
 */
private const val BuilderCheckpointPhonePreviewOuterAspectRatio = 0.93125f

private const val BuilderCheckpointPhonePreviewWidthDp = 136f

private const val BuilderCheckpointPhonePreviewHeightDp = 296f

@Composable
internal fun BuilderCheckpointMessage(
    version: CodingChatVersion,
    projectId: String,
    codingChatRepository: CodingChatRepository,
    isLatestGroup: Boolean,
    isSkillProject: Boolean,
    isPhoneFrameProject: Boolean,
    actionsEnabled: Boolean,
    restoringVersion: Boolean,
    isPressed: Boolean = false,
    onOpenPreview: (String) -> Unit,
    onOpenDeploy: (String, String) -> Unit,
    onRestoreVersion: (CodingChatVersion) -> Unit,
) {
    // Starts from the URL carried by the version. When commitId or previewUrl changes, the
    // remembered state resets, and the effect below then resets it again.
    var screenshotUrl by remember(version.commitId, version.previewUrl) {
        mutableStateOf(version.previewUrl)
    }
    // Null until the historical lookup returns a time. While it is null, the header shows no
    // relative time.
    var committedAtMillis by remember(version.commitId) {
        mutableStateOf<Long?>(null)
    }
    // Filled from the historical lookup. Once known, it overrides the caller's isSkillProject and
    // isPhoneFrameProject flags.
    var commitProjectType by remember(version.commitId) {
        mutableStateOf<CodingProjectType?>(null)
    }
    // A stored URL shows the image at once. Otherwise Fetching renders a skeleton until the effect
    // decides.
    var previewState by remember(version.commitId, version.previewUrl) {
        mutableStateOf(
            if (version.previewUrl.isNotBlank()) {
                BuilderCheckpointPreviewState.Image
            } else {
                BuilderCheckpointPreviewState.Fetching
            },
        )
    }
    // Set only while polling. On its own it satisfies the screenshot-or-latest condition in
    // shouldShowPreview.
    var isLivePreview by remember(version.commitId, version.previewUrl) {
        mutableStateOf(false)
    }
    // A known commit type of Skill gives true, and any other known type gives false. The caller's
    // flag is used only while the type is still unknown.
    val effectiveIsSkillProject = commitProjectType?.let { projectType ->
        projectType == CodingProjectType.Skill
    } ?: isSkillProject
    // Mobile and MiniApp use the phone frame. Any other known type uses the wide layout, even if
    // the caller passed true.
    val effectiveIsPhoneFrameProject = commitProjectType?.let { projectType ->
        projectType == CodingProjectType.Mobile || projectType == CodingProjectType.MiniApp
    } ?: isPhoneFrameProject
    val actionPresentation = builderCheckpointActionPresentation(
        projectId = projectId,
        isSkillProject = effectiveIsSkillProject,
        actionsEnabled = actionsEnabled,
    )
    // A preview tile appears only for non-skill projects, and only if there is a screenshot, this
    // is the latest group, or polling is live. An older group with no screenshot shows no tile.
    val shouldShowPreview =
        actionPresentation.showPreview && (screenshotUrl.isNotBlank() || isLatestGroup || isLivePreview)
    val restorePresentation = builderCheckpointRestorePresentation(
        actionsEnabled = actionsEnabled,
        restoringVersion = restoringVersion,
    )
    // Restarts, and cancels any running poll, when the project, commit, stored URL or skill flag
    // changes. Every field is reset first, so values from a previous commit never show.
    LaunchedEffect(projectId, version.commitId, version.previewUrl, isSkillProject) {
        screenshotUrl = version.previewUrl
        committedAtMillis = null
        commitProjectType = null
        isLivePreview = false
        previewState = if (version.previewUrl.isNotBlank()) {
            BuilderCheckpointPreviewState.Image
        } else {
            BuilderCheckpointPreviewState.Fetching
        }
        // Without a commit id nothing can be fetched, so the state stays Image or Fetching.
        if (version.commitId.isBlank()) return@LaunchedEffect

        // Only the latest group without a stored URL asks for a realtime screenshot first. A
        // failure or a blank URL leaves the state unchanged.
        if (isLatestGroup && screenshotUrl.isBlank()) {
            val realtimeScreenshotUrl = codingChatRepository
                .getCommitScreenshot(projectId = projectId, commitId = version.commitId)
                .getOrNull()
                ?.screenshotUrl
                ?.takeIf { it.isNotBlank() }
            if (realtimeScreenshotUrl != null) {
                screenshotUrl = realtimeScreenshotUrl
                previewState = BuilderCheckpointPreviewState.Image
            }
        }

        // Always runs, even after a realtime hit, because it supplies the commit time and project
        // type. A failed call yields null, and each field then keeps its current value.
        val historicalScreenshot = codingChatRepository
            .retrieveCommitScreenshot(projectId = projectId, commitId = version.commitId)
            .getOrNull()
        committedAtMillis = historicalScreenshot?.committedAtMillis ?: committedAtMillis
        commitProjectType = historicalScreenshot?.projectType ?: commitProjectType
        // Recent means latest group and committed less than five minutes ago. A commit made 3
        // minutes ago qualifies, while one made 6 minutes ago, or one with no known time, does
        // not.
        val isRecentLatestCommit = isLatestGroup &&
            historicalScreenshot?.committedAtMillis?.let { committedAt ->
                currentCodingTimeMillis() - committedAt < BuilderCheckpointLiveWindowMillis
            } == true
        // A non-blank historical URL replaces any realtime URL. Otherwise the earlier URL is kept.
        screenshotUrl = historicalScreenshot
            ?.screenshotUrl
            ?.takeIf { it.isNotBlank() }
            ?: screenshotUrl
        previewState = builderCheckpointPreviewStateAfterInitialFetch(
            hasScreenshot = screenshotUrl.isNotBlank(),
            isRecentLatestCommit = isRecentLatestCommit,
        )
        // Either a screenshot exists (Image) or the commit is too old to expect one (Empty), so
        // there is nothing to poll for.
        if (screenshotUrl.isNotBlank() || !isRecentLatestCommit) return@LaunchedEffect

        // A fresh commit may not have its screenshot yet: poll until it appears or the timeout passes.
        isLivePreview = true
        val pollingStartedAtMillis = currentCodingTimeMillis()
        // Each pass waits 2.5 s and then asks the historical endpoint again, for up to three
        // minutes. The loop also refreshes the commit time and type, so the header and layout can
        // update while waiting.
        while (currentCodingTimeMillis() - pollingStartedAtMillis < BuilderCheckpointPreviewPollTimeoutMillis) {
            delay(BuilderCheckpointPreviewPollIntervalMillis)
            val resolvedScreenshot = codingChatRepository
                .retrieveCommitScreenshot(projectId = projectId, commitId = version.commitId)
                .getOrNull()
            committedAtMillis = resolvedScreenshot?.committedAtMillis ?: committedAtMillis
            commitProjectType = resolvedScreenshot?.projectType ?: commitProjectType
            val resolvedScreenshotUrl = resolvedScreenshot?.screenshotUrl
                ?.takeIf { it.isNotBlank() }
            if (resolvedScreenshotUrl != null) {
                screenshotUrl = resolvedScreenshotUrl
                previewState = BuilderCheckpointPreviewState.Image
                // The first non-blank URL ends polling, so no further requests are made.
                return@LaunchedEffect
            }
        }
        // Reached only when the timeout passed with no screenshot. The tile then shows the failure
        // placeholder instead of the loading artwork.
        previewState = BuilderCheckpointPreviewState.Empty
    }
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(10.dp),
        color = if (isPressed) {
            // The pressed colour is driven entirely by the caller's isPressed. This card tracks no
            // touch state of its own.
            SettingsPressedBackground
        } else {
            SettingsCardBackground
        },
        border = BorderStroke(1.dp, SettingsBorderColor),
    ) {
        Column(
            modifier = Modifier.padding(10.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        ) {
            BuilderCheckpointHeader(
                version = version,
                committedAtMillis = committedAtMillis,
                restorePresentation = restorePresentation,
                onRestoreVersion = onRestoreVersion,
            )
            // A blank or whitespace-only commit message yields null, so no text row is added.
            // Otherwise runs of whitespace collapse and the text is capped at two lines.
            builderCheckpointDescription(version.commitMsg)?.let { description ->
                Text(
                    text = builderCheckpointDisplayMessage(description),
                    color = SettingsTertiaryText,
                    style = CozeTokens.Typography.sm14,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // The tile and the preview button both open the preview for the whole project, not for
            // this commit.
            if (shouldShowPreview) {
                BuilderCheckpointPreview(
                    screenshotUrl = screenshotUrl,
                    state = previewState,
                    enabled = actionPresentation.previewEnabled,
                    isPhoneFrame = effectiveIsPhoneFrameProject,
                    onClick = {
                        onOpenPreview(projectId)
                    },
                )
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                verticalAlignment = Alignment.Top,
            ) {
                // Skill projects get no preview button, and the deploy button then takes the full
                // row width.
                if (actionPresentation.showPreview) {
                    CozeButton(
                        modifier = Modifier.weight(1f),
                        enabled = actionPresentation.previewEnabled,
                        onClick = { onOpenPreview(projectId) },
                    ) {
                        Text(text = "预览")
                    }
                }
                // Deploy is the only action that passes the commit id. Its label switches for
                // skill projects.
                CozeButton(
                    modifier = Modifier.weight(1f),
                    variant = ButtonVariant.Outline,
                    enabled = actionPresentation.deployEnabled,
                    onClick = {
                        onOpenDeploy(projectId, version.commitId)
                    },
                ) {
                    Text(text = actionPresentation.deployLabel)
                }
            }
        }
    }
}

@Composable
private fun BuilderCheckpointPreview(
    screenshotUrl: String,
    state: BuilderCheckpointPreviewState,
    isPhoneFrame: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // One painter serves both layouts. The slot falls back to a skeleton while this painter is
    // null.
    val previewImage = rememberCozeImagePainter(
        url = screenshotUrl,
        scale = ContentScale.Crop,
    )
    // The outer tile keeps the layout's aspect ratio and is clickable only when preview is
    // enabled.
    val previewModifier = Modifier.fillMaxWidth()
        .aspectRatio(
            builderCheckpointPreviewAspectRatio(
                isPhoneFrameLayout = isPhoneFrame,
            ),
        )
        .clickable(
            enabled = enabled,
            onClick = onClick,
        )
    // Phone projects center a fixed-size frame inside the outer tile.
    if (isPhoneFrame) {
        Box(
            modifier = previewModifier,
            contentAlignment = Alignment.Center,
        ) {
            BuilderCheckpointPreviewSlot(
                state = state,
                previewImage = previewImage,
                modifier = if (state == BuilderCheckpointPreviewState.Loading) {
                    Modifier.fillMaxWidth().aspectRatio(
                        builderCheckpointPreviewAspectRatio(isPhoneFrameLayout = true),
                    )
                } else {
                    Modifier
                        .width(BuilderCheckpointPhonePreviewWidthDp.dp)
                        .height(BuilderCheckpointPhonePreviewHeightDp.dp)
                },
            )
        }
    } else {
        BuilderCheckpointPreviewSlot(
            state = state,
            previewImage = previewImage,
            modifier = previewModifier,
        )
    }
}

@Composable
private fun BuilderCheckpointHeader(
    version: CodingChatVersion,
    committedAtMillis: Long?,
    restorePresentation: BuilderCheckpointRestorePresentation,
    onRestoreVersion: (CodingChatVersion) -> Unit,
) {
    // The time is read during composition, so the relative label changes only when the header
    // recomposes.
    val nowMillis = currentCodingTimeMillis()
    val relativeTime = builderCheckpointRelativeTime(
        committedAtMillis = committedAtMillis,
        nowMillis = nowMillis,
    )
    Row(
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .size(CozeTokens.Spacing.s2)
                    .background(
                        color = CozeTheme.colorScheme.transGreen100,
                        shape = CircleShape,
                    ),
            )
            Text(
                text = "版本 ${version.commitId.take(7)}",
                color = SettingsPrimaryText,
                style = CozeTokens.Typography.base16,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // An unknown commit time gives an empty string, and the label is then omitted.
            relativeTime.takeIf { it.isNotBlank() }?.let {
                Text(
                    text = it,
                    color = SettingsTertiaryText,
                    style = CozeTokens.Typography.xs12,
                    maxLines = 1,
                )
            }
        }
        CozeButton(
            variant = ButtonVariant.Outline,
            size = ButtonSize.Small,
            enabled = restorePresentation.enabled,
            leadingIcon = {
                Icon(
                    imageVector = CozeIcons.rotateCcw,
                    contentDescription = null,
                )
            },
            onClick = {
                if (restorePresentation.enabled) onRestoreVersion(version)
            },
        ) {
            Text(text = restorePresentation.label)
        }
    }
}

@Composable
private fun BuilderCheckpointPreviewSlot(
    state: BuilderCheckpointPreviewState,
    previewImage: Painter?,
    modifier: Modifier,
) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(12.dp),
        color = SettingsSubtleBackground,
        border = BorderStroke(1.dp, SettingsBorderColor),
    ) {
        // Image requires both the Image state and a loaded painter. Image with no painter, and
        // Fetching, fall through to the skeleton.
        when {
            state == BuilderCheckpointPreviewState.Image && previewImage != null -> {
                Image(
                    painter = previewImage,
                    contentDescription = "版本预览",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            }

            // Empty means polling timed out or no screenshot was expected.
            state == BuilderCheckpointPreviewState.Empty -> {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center,
                ) {
                    Icon(
                        imageVector = CozeIcons.eyeOff,
                        contentDescription = null,
                        tint = SettingsTertiaryText,
                        modifier = Modifier.size(28.dp),
                    )
                    Spacer(modifier = Modifier.height(CozeTokens.Spacing.s2))
                    Text(
                        text = "预览启动失败",
                        color = SettingsTertiaryText,
                        style = CozeTokens.Typography.sm14,
                    )
                }
            }

            state == BuilderCheckpointPreviewState.Loading -> {
                PreviewLoadingArtworkToFit(modifier = Modifier.fillMaxSize())
            }

            else -> {
                SkeletonImage(modifier = Modifier.fillMaxSize(), true)
            }
        }
    }
}

/**
 * Picks the largest whole unit that fits. A negative elapsed time, such as a future timestamp, is
 * clamped to zero and reads as just now. For example, 90 s gives 1 minute and 5 h 59 min gives 5
 * hours.
 */
fun builderCheckpointRelativeTime(committedAtMillis: Long?, nowMillis: Long): String {
    if (committedAtMillis == null) return ""
    val elapsedMillis = (nowMillis - committedAtMillis).coerceAtLeast(0L)
    val minutes = elapsedMillis / MillisPerMinute
    val hours = elapsedMillis / MillisPerHour
    val days = elapsedMillis / MillisPerDay
    return when {
        elapsedMillis < MillisPerMinute -> "刚刚"
        minutes < 60 -> "$minutes 分钟前"
        hours < 24 -> "$hours 小时前"
        days < 30 -> "$days 天前"
        // Months round to the nearest 30 days: 45 days gives (45+15)/30 = 2 and 100 days gives 3.
        // Years truncate: 400 days gives 1.
        days < 365 -> "${(days + 15) / 30} 个月前"
        else -> "${days / 365} 年前"
    }
}

/**
 * Trims the message and turns each whitespace run, newlines included, into one space, so "
 * fix\n\n bug " becomes "fix bug".
 */
fun builderCheckpointDisplayMessage(message: String): String =
    message.trim().replace(Regex("\\s+"), " ")

/**
 * Restore is enabled only when actions are allowed and no restore is running. The label switches
 * while restoring.
 */
fun builderCheckpointRestorePresentation(
    actionsEnabled: Boolean,
    restoringVersion: Boolean,
): BuilderCheckpointRestorePresentation = BuilderCheckpointRestorePresentation(
    actionsEnabled && !restoringVersion,
    if (restoringVersion) "回滚中" else "回滚",
)

/**
 * The first flag is true for any non-skill project. The second also needs a non-blank project id.
 * The last needs both a project id and actionsEnabled. The label depends only on the skill flag.
 */
fun builderCheckpointActionPresentation(
    projectId: String,
    isSkillProject: Boolean,
    actionsEnabled: Boolean,
): BuilderCheckpointActionPresentation {
    val hasProject = projectId.isNotBlank()
    return BuilderCheckpointActionPresentation(
        !isSkillProject,
        !isSkillProject && hasProject,
        if (isSkillProject) "打包" else "部署",
        hasProject && actionsEnabled,
    )
}

fun builderCheckpointDescription(commitMsg: String): String? =
    commitMsg.trim().takeIf { it.isNotEmpty() }

/**
 * A screenshot wins over recency. A recent latest commit without one shows loading while polling,
 * and anything else shows the empty placeholder.
 */
fun builderCheckpointPreviewStateAfterInitialFetch(
    hasScreenshot: Boolean,
    isRecentLatestCommit: Boolean,
): BuilderCheckpointPreviewState = when {
    hasScreenshot -> BuilderCheckpointPreviewState.Image
    isRecentLatestCommit -> BuilderCheckpointPreviewState.Loading
    else -> BuilderCheckpointPreviewState.Empty
}

/**
 * Both the outer tile and the full-width loading slot use this ratio, so they match in size.
 */
fun builderCheckpointPreviewAspectRatio(isPhoneFrameLayout: Boolean): Float =
    if (isPhoneFrameLayout) {
        BuilderCheckpointPhonePreviewOuterAspectRatio
    } else {
        BuilderCheckpointDesktopPreviewAspectRatio
    }
