/*
 * Draws the video project editor and holds the click handlers behind it. The composables cover the
 * shot thumbnail cards, the header, the horizontal shot list, the add-to-chat button, the export
 * overlay, the loading and error states, and a read-only static preview. The non-composable
 * handlers work only on the MutableState holders and the input area model that the caller passes
 * in. They load the project, start or cancel an export, open and act on video previews, save to
 * the album, and move selected shots into the chat draft. Most tap handlers first call
 * dismissInputIfFocused, so a tap made while the input is focused only removes focus and runs no
 * other action.
 */
package com.elroren.feature.video

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import com.elroren.domain.video.VideoEditorShot
import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.icons.CozeIcons
import androidx.compose.ui.graphics.vector.ImageVector
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.ui.theme.primary
import com.elroren.ui.theme.primaryForeground
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.elroren.domain.video.VideoEditorProject
import com.elroren.ui.components.toast.CozeToastHost
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.TextButton
import androidx.compose.ui.text.style.TextAlign
import com.elroren.ui.components.error.PageErrorState
import com.elroren.ui.components.error.PageFailureCopy
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.inputarea.InputAreaState
import com.elroren.ui.components.foundation.cozeClickable
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import com.elroren.domain.video.VideoAgentProfile
import com.elroren.domain.video.VideoProjectRepository
import com.elroren.inputarea.AtMember
import com.elroren.inputarea.AtMentionType
import com.elroren.inputarea.InputAreaAction
import com.elroren.inputarea.InputDraftPatch
import com.elroren.inputarea.InputSegment
import com.elroren.inputarea.InsertAtMentionOptions
import com.elroren.inputarea.MentionSegmentData
import com.elroren.inputarea.VideoInputAreaTrackingEvent
import com.elroren.inputarea.VideoProjectInputAreaModel
import com.elroren.inputarea.ShotReferencePlugin
import com.elroren.inputarea.insertAtMention
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import kotlinx.coroutines.Job

// Dark radial shade spreading from the card's top-right corner.
private fun DrawScope.drawShotCardVignette() {
    // The gradient is centred on the top-right corner (x = width, y = 0) and its radius is the
    // shorter side. On a square card, the shade fades to transparent one full side length away
    // from that corner.
    drawRect(
        brush = Brush.radialGradient(
            colors = listOf(
                Color.Black.copy(alpha = 0.14f),
                Color.Transparent,
            ),
            center = Offset(size.width, 0f),
            radius = size.minDimension,
        ),
    )
}

// Translucent rounded outline drawn outside the card bounds, only when visible.
private fun DrawScope.drawShotCardShadow(
    visible: Boolean,
    offsetDp: Float,
    radiusDp: Float,
) {
    if (!visible) return
    // The outline grows by the offset on every side. With offsetDp = 2 on a 78 dp card, it starts
    // at (-2, -2) and spans 82 dp. The corner radius is widened by the same offset so the outer
    // curve stays parallel to the card's own corners.
    val offsetPx = offsetDp.dp.toPx()
    val radiusPx = radiusDp.dp.toPx() + offsetPx
    drawRoundRect(
        color = Color(0x26A3A3A3),
        topLeft = Offset(-offsetPx, -offsetPx),
        size = Size(size.width + offsetPx * 2f, size.height + offsetPx * 2f),
        cornerRadius = CornerRadius(radiusPx, radiusPx),
    )
}

/**
 * Shot thumbnail: the cover image and, when [showActionBadge] is set, a tappable corner badge
 * holding the selection mark plus the duration chip at the bottom.
 */
@Composable
private fun VideoEditorShotCard(
    shot: VideoEditorShot,
    painter: Painter?,
    showActionBadge: Boolean,
    isSelected: Boolean,
    onActionClick: () -> Unit,
    onClick: () -> Unit,
) {
    val cardSize = CozeTokens.Spacing.app(78)
    val cornerRadius = CozeTokens.Spacing.app(12)
    val selectionRingWidth = CozeTokens.Spacing.app(3.6f)
    val badgeSize = CozeTokens.Spacing.app(30)
    val badgeHalfOutside = CozeTokens.Spacing.app(7)
    val durationHeight = CozeTokens.Spacing.app(24)
    val durationChipHeight = CozeTokens.Spacing.app(16)
    val durationInset = CozeTokens.Spacing.app(4)
    val durationHorizontalPadding = CozeTokens.Spacing.app(4)
    val selectedBadgeSize = CozeTokens.Spacing.app(16)
    val badgeBackground = CozeTheme.colorScheme.bg2
    // A painter passed in by the caller wins. Only without one is the cover URL loaded, cropped to
    // fill. The null check further down covers the case where no painter is resolved, leaving the
    // bg2 fill visible.
    val resolvedCoverPainter = painter ?: rememberCozeImagePainter(url = shot.coverUrl, scale = ContentScale.Crop)

    Box(
        modifier = Modifier
            .size(cardSize)
            .drawBehind {
                // Ring around the card while it is selected
                if (isSelected) {
                    // A Stroke is centred on the rectangle's edge, so half the ring width lies
                    // outside the card's bounds. The corner radius is the card radius plus the
                    // ring width, which keeps the ring's curve outside the clipped card corners.
                    drawRoundRect(
                        color = primary,
                        cornerRadius = CornerRadius(
                            x = (cornerRadius + selectionRingWidth).toPx(),
                            y = (cornerRadius + selectionRingWidth).toPx(),
                        ),
                        style = Stroke(width = selectionRingWidth.toPx()),
                        size = size,
                    )
                }
            }
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // This inner box clips everything inside it to the rounded shape, including the corner
        // badge and the duration chip. The badgeBackground colour shows through wherever no cover
        // image is drawn.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(cornerRadius))
                .background(badgeBackground),
            contentAlignment = Alignment.TopStart,
        ) {
            if (resolvedCoverPainter != null) {
                Image(
                    painter = resolvedCoverPainter,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            }
            // Both the corner badge and the duration strip depend on showActionBadge.
            // VideoEditorShotList passes its isGenerating flag here, and the static preview passes
            // !isShotsLocked.
            if (showActionBadge) {
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .size(badgeSize)
                        .drawBehind {
                            // Backdrop shape behind the corner badge
                            val width = size.width
                            val height = size.height
                            // This local cornerRadius shadows the card's. It is the side of the
                            // arc's bounding rect, so the drawn curve has half this radius (4 dp).
                            val cornerRadius = 8.dp.toPx()

                            // The path starts at the top-left corner and runs to (2, height), so
                            // the left edge leans slightly. It continues along the bottom and up
                            // the right edge to y = cornerRadius. Because forceMoveTo is false, a
                            // straight line joins the arc's start at angle 0, which is (width,
                            // cornerRadius / 2). The arc then sweeps -90° to (width - cornerRadius
                            // / 2, 0), and close() returns to the origin. The result is a filled
                            // badge with one rounded top-right corner.
                            val path = Path().apply {
                                moveTo(0f, 0f)
                                lineTo(2f, height)
                                lineTo(width, height)
                                lineTo(width, cornerRadius)
                                arcTo(
                                    rect = Rect(
                                        left = width - cornerRadius,
                                        top = 0f,
                                        right = width,
                                        bottom = cornerRadius,
                                    ),
                                    startAngleDegrees = 0f,
                                    sweepAngleDegrees = -90f,
                                    forceMoveTo = false,
                                )
                                close()
                            }
                            drawPath(path = path, color = Color.Black)
                        }
                        .clickable(onClick = onActionClick),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The circle is aligned to the badge's top-right corner. offset(-7, 7) then
                    // moves it 7 units in from the right edge and 7 units down from the top. A
                    // 16-unit circle therefore sits inside the 30-unit badge.
                    Surface(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .offset(x = -badgeHalfOutside, y = badgeHalfOutside)
                            .size(selectedBadgeSize),
                        shape = CircleShape,
                        color = if (isSelected) primary else Color.Transparent,
                        border = BorderStroke(
                            width = CozeTokens.Spacing.app(1.5f),
                            color = Color.White,
                        ),
                    ) {
                        // A check icon is drawn only for a selected shot. An unselected shot shows
                        // just the white 1.5-unit border over a transparent fill.
                        if (isSelected) {
                            Box(contentAlignment = Alignment.Center) {
                                Icon(
                                    imageVector = CozeIcons.check,
                                    contentDescription = "已选择",
                                    tint = primaryForeground,
                                    modifier = Modifier.size(CozeTokens.Spacing.app(11)),
                                )
                            }
                        }
                    }
                }
                // A 24-unit strip along the bottom darkens from transparent at its top to
                // translucent black at its bottom, behind the duration chip.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .fillMaxWidth()
                        .height(durationHeight)
                        .background(
                            brush = Brush.verticalGradient(
                                colors = listOf(
                                    Color.Transparent,
                                    Color(0x33000000),
                                ),
                            ),
                        ),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Modifier order matters here. The first padding insets the chip 4 units from
                    // the strip's bottom-left corner. The height, clip and background then form
                    // the dark pill, and the last padding only spaces the text inside that pill.
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .padding(start = durationInset, bottom = durationInset)
                            .height(durationChipHeight)
                            .clip(CircleShape)
                            .background(Color.Black.copy(alpha = 0.5f))
                            .padding(horizontal = durationHorizontalPadding),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The label is trimmed by videoEditorDurationLabel, so "00:05" is shown as
                        // "0:05".
                        Text(
                            text = shot.durationLabel.videoEditorDurationLabel(),
                            color = Color.White,
                            style = CozeTokens.Typography.cssPx(fontSize = 12, lineHeight = 12),
                        )
                    }
                }
            }
        }
    }
}

private val VideoEditorBodyTextStyle = TextStyle(
    fontSize = 14.sp,
    fontWeight = FontWeight.Normal,
    lineHeight = 22.sp,
    letterSpacing = 0.sp
)

private val VideoEditorInputTextStyle = TextStyle(
    fontSize = 12.sp,
    fontWeight = FontWeight.Normal,
    lineHeight = 18.sp,
    letterSpacing = 0.sp
)

private val VideoEditorCharacterSelectTabs: List<VideoEditorCharacterSelectTab> = listOf(
    VideoEditorCharacterSelectTab("生成角色", CozeIcons.userRound),
    VideoEditorCharacterSelectTab("添加素材", CozeIcons.clapperboard),
    VideoEditorCharacterSelectTab("视频图片", CozeIcons.image)
)

/**
 * This is the theme background, shared by the static preview, the loading state and the header, so
 * all three paint the same page colour.
 */
internal val VideoEditorPageBackground: Color @Composable get() = com.elroren.ui.theme.background

private val VideoEditorInputPanel: Color @Composable get() = Color.White

/** The Chinese text under a Chinese locale, else the English one. */
private fun localized(zh: String, en: String): String = if (java.util.Locale.getDefault().language == "zh") zh else en

private val StaticScenes = listOf(
    "漫天飘散的八重樱花瓣，在晨曦微光中，跟随微风漫步成一片浪漫之海。",
    "一位身着灰色衣裙的画廊主人端坐于画架前，静静地注视着画布。"
)

/**
 * Renders a project without any export or generation wiring. The only live state is the selection
 * list, keyed on projectId, which the shot badges toggle and which enables the add-to-chat button.
 */
@Composable
internal fun VideoProjectEditorStaticPreview(
    project: VideoEditorProject,
    cardImagePainter: Painter?,
    isLoadingPreview: Boolean,
    shotImagePainters: Map<String, Painter>,
    isShotsLocked: Boolean,
    onBackClick: () -> Unit,
) {
    // Selection is reset whenever another project is shown.
    val selectedShotIds = remember(project.projectId) { mutableStateListOf<String>() }

    // The toast host is the Box's last child, so toasts are drawn above the whole column.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(VideoEditorPageBackground),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            // The header is shown as not running, so its done button looks enabled, but its
            // onGenerate does nothing.
            VideoEditorHeader(
                isGenerationRunning = false,
                onBack = onBackClick,
                onGenerate = {}
            )
            // weight(1f) gives the scrolling middle column all the height left between the header
            // and the pinned input row below.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = CozeTokens.Spacing.app(16)),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(16)),
                horizontalAlignment = Alignment.Start
            ) {
                // The preview uses the first shot's cover URL, or an empty string when the project
                // has no shots.
                VideoEditorPreview(
                    coverUrl = project.shots.firstOrNull()?.coverUrl.orEmpty(),
                    coverPainter = cardImagePainter,
                    showControls = !isLoadingPreview,
                    onClick = {},
                )
                // Tapping a shot's badge only toggles its ID in the selection; project.shots is
                // never changed here.
                VideoEditorShotList(
                    shots = project.shots,
                    fallbackPainter = cardImagePainter,
                    frameImageCache = shotImagePainters,
                    isGenerating = !isShotsLocked,
                    selectedShotIds = selectedShotIds,
                    onRegenerate = { shotId ->
                        toggleStaticShotSelection(selectedShotIds, shotId)
                    },
                    onDelete = {}
                )
                // The button is enabled once at least one shot ID is selected. Its click does
                // nothing in this preview.
                VideoEditorAddToChatButton(
                    enabled = selectedShotIds.isNotEmpty(),
                    onClick = {}
                )
            }
            // This call takes no parameters and its row has no click handlers, so it only imitates
            // the chat input.
            VideoEditorStaticInput()
        }
        CozeToastHost()
    }
}

private data class VideoEditorCharacterSelectTab(
    val title: String,
    val icon: ImageVector
)

private data class VideoEditorVersionOption(
    val title: String,
    val isRecommended: Boolean
)

private data class VideoEditorCharacterOption(
    val title: String,
    val selectText: String,
    val isVisible: Boolean = true
)

private class VideoEditorSceneSnapshot(
    val cardTitle: String,
    val cardImageUrl: String,
    val assignedShotIds: List<String>
)

/**
 * Full-screen dimmed overlay shown during an export. progress is read as a percentage: 42.9 shows
 * the text "42%" and fills 42.9% of the bar. Values outside 0..100 are clamped for the bar only,
 * so 120 draws a full bar but shows the text "120%". While cancelling is true, the status text
 * changes, the hint line is empty, and the cancel button is disabled so onCancel cannot fire
 * again.
 */
@Composable
internal fun VideoEditorExportOverlay(
    progress: Float,
    cancelling: Boolean,
    onCancel: () -> Unit
) {
    Box(
        modifier = Modifier.fillMaxSize().background(Color(0x99000000)),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s6),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // progress is a percentage in 0..100
            LinearProgressIndicator(
                progress = (progress / 100f).coerceIn(0f, 1f),
                modifier = Modifier.fillMaxWidth().height(4.dp).clip(CircleShape),
                color = Color.White,
                backgroundColor = Color.White.copy(alpha = 0.25f)
            )
            Text(
                text = if (cancelling) "取消中，请稍候..." else "导出中...${progress.toInt()}%",
                color = Color.White,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium)
            )
            Text(
                text = if (cancelling) "" else "请耐心等候，不要离开页面",
                color = Color.White.copy(alpha = 0.7f),
                style = CozeTokens.Typography.xs12
            )
            TextButton(
                onClick = onCancel,
                enabled = !cancelling
            ) {
                Text(text = "取消", color = Color.White)
            }
        }
    }
}

/**
 * The cases are checked in order: loading shows the skeleton. Otherwise, a non-null onRetry shows
 * the error page, passing the throwable through when there is one. With neither, a plain
 * "unavailable" message is shown. An error without an onRetry falls through to that message and is
 * not displayed.
 */
@Composable
internal fun VideoEditorLoadingState(
    loading: Boolean = false,
    tag: String?,
    error: Throwable? = null,
    onRetry: (() -> Unit)? = null,
    modifier: Modifier = Modifier
) {
    if (loading) {
        PageLoadingSkeleton(
            layout = PageLoadingSkeletonLayout.Media,
            modifier = modifier.fillMaxWidth().background(VideoEditorPageBackground),
            description = "视频工程加载中"
        )
        return
    }

    if (onRetry != null) {
        if (error != null) {
            PageErrorState(
                error = error,
                scene = "video_project_editor",
                copy = PageFailureCopy(title = "视频项目加载失败"),
                onRetry = onRetry,
                modifier = modifier.fillMaxWidth()
            )
        } else {
            PageErrorState(
                scene = "video_project_editor",
                copy = PageFailureCopy(title = "视频项目加载失败"),
                onRetry = onRetry,
                modifier = modifier.fillMaxWidth()
            )
        }
        return
    }

    Box(
        modifier = modifier.fillMaxWidth().background(VideoEditorPageBackground),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "视频工程不可用",
            color = SettingsTertiaryText,
            style = CozeTokens.Typography.sm14,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Top bar with a back arrow, a centred title and a done button. Tapping the done button calls
 * onGenerate unless isGenerationRunning is set.
 */
@Composable
internal fun VideoEditorHeader(
    isGenerationRunning: Boolean,
    onBack: () -> Unit,
    onGenerate: () -> Unit,
) {
    val spacing = CozeTokens.Spacing
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .height(spacing.app(60))
            .background(VideoEditorPageBackground)
            .padding(horizontal = spacing.app(16)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = CozeIcons.arrowLeft,
            contentDescription = "返回",
            modifier = Modifier
                .size(spacing.app(24))
                .cozeClickable(onClick = onBack),
            tint = primary,
        )
        // The title takes all remaining width via weight(1f). This pushes the done button to the
        // right edge and centres the text between the arrow and the button.
        Text(
            text = "编辑视频",
            modifier = Modifier.weight(1f),
            color = primary,
            textAlign = TextAlign.Center,
            style = CozeTokens.Typography.cssPx(18, 20, FontWeight.Medium),
        )
        // The button is dimmed and disabled while a generation is running.
        Surface(
            modifier = Modifier
                .height(spacing.app(36))
                .cozeClickable(enabled = !isGenerationRunning, onClick = onGenerate),
            shape = RoundedCornerShape(10.dp),
            color = if (isGenerationRunning) primary.copy(alpha = 0.5f) else primary,
        ) {
            Box(
                modifier = Modifier.padding(horizontal = spacing.app(16)),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "完成",
                    color = Color.White,
                    style = CozeTokens.Typography.sm14,
                )
            }
        }
    }
}

/**
 * Shows a shot count, then a horizontally scrolling row of cards. Each card receives a painter,
 * the badge flag, its selection state and two callbacks bound to that shot.
 */
@Composable
internal fun VideoEditorShotList(
    shots: List<VideoEditorShot>,
    fallbackPainter: Painter?,
    frameImageCache: Map<String, Painter>,
    isGenerating: Boolean,
    selectedShotIds: List<String>,
    onRegenerate: (String) -> Unit,
    onDelete: (VideoEditorShot) -> Unit,
) {
    val spacing = CozeTokens.Spacing
    Column(
        verticalArrangement = Arrangement.spacedBy(spacing.s2),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "${shots.size}个片段",
            color = SettingsTertiaryText,
            style = CozeTokens.Typography.sm14,
        )
        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(spacing.s2),
            verticalAlignment = Alignment.Top,
        ) {
            // Each card uses the cached frame painter for its shot ID, or the shared fallback
            // painter when that ID has none. The badge tap calls onRegenerate with the shot ID,
            // and the card tap calls onDelete with the shot. isGenerating decides whether the
            // badge is shown at all.
            shots.forEach { shot ->
                VideoEditorShotCard(
                    shot,
                    frameImageCache[shot.id] ?: fallbackPainter,
                    isGenerating,
                    selectedShotIds.contains(shot.id),
                    { onRegenerate(shot.id) },
                    { onDelete(shot) },
                )
            }
        }
    }
}

/**
 * Non-interactive look-alike of the chat input: a rounded elevated bar with attach and mic icons
 * and placeholder text, followed by a caption line.
 */
@Composable
private fun VideoEditorStaticInput() {
    val spacing = CozeTokens.Spacing
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = spacing.app(24), vertical = spacing.app(16))
                .height(spacing.app(54)),
            shape = RoundedCornerShape(spacing.app(27)),
            color = Color.White,
            elevation = spacing.app(8),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = spacing.s5, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                Icon(
                    imageVector = CozeIcons.plus,
                    contentDescription = "附件",
                    modifier = Modifier.size(spacing.s6),
                    tint = CozeTokens.Palette.Text.text1,
                )
                Text(
                    text = "发消息...",
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = spacing.s5),
                    color = SettingsTertiaryText,
                    style = CozeTokens.Typography.base16,
                )
                Icon(
                    imageVector = CozeIcons.mic,
                    contentDescription = "语音输入",
                    modifier = Modifier.size(spacing.s6),
                    tint = CozeTokens.Palette.Text.text1,
                )
            }
        }
        Text(
            text = "对话由 AI 生成",
            modifier = Modifier.padding(bottom = spacing.app(10)),
            color = SettingsTertiaryText,
            style = CozeTokens.Typography.sm14,
        )
    }
}

private fun readThrowableValue(state: MutableState<Throwable?>): Throwable? = state.component1()

private fun readFloatValue(state: MutableFloatState): Float = state.floatValue

private fun readBooleanValue(state: MutableState<Boolean>): Boolean = state.value

private fun readInputAreaState(
    state: State<InputAreaState>,
): InputAreaState = state.value

private fun readStringValue(state: MutableState<String>): String = state.component1()

/**
 * Full-width button that is dimmed to half alpha and disabled while enabled is false. It is used
 * for adding the selected shots to the chat.
 */
@Composable
internal fun VideoEditorAddToChatButton(
    enabled: Boolean,
    onClick: () -> Unit
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .height(CozeTokens.Spacing.app(36))
            .cozeClickable(enabled = enabled, onClick = onClick),
        shape = RoundedCornerShape(10.dp),
        color = if (enabled) primary else primary.copy(alpha = 0.5f)
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            Icon(
                imageVector = Icons.Default.Add,
                contentDescription = null,
                modifier = Modifier.size(15.dp)
            )
            Text(
                text = " 加入对话",
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium)
            )
        }
    }
}

/**
 * A secondary button is translucent white with white text, and a primary button is solid white
 * with black text. Both are 44 dp tall.
 */
@Composable
internal fun VideoPreviewActionButton(
    text: String,
    secondary: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    Surface(
        modifier = modifier
            .height(44.dp)
            .cozeClickable(enabled = enabled, onClick = onClick),
        shape = RoundedCornerShape(10.dp),
        color = if (secondary) Color.White.copy(alpha = 0.15f) else Color.White
    ) {
        Box(contentAlignment = Alignment.Center) {
            Text(
                text = text,
                color = if (secondary) Color.White else Color.Black,
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium)
            )
        }
    }
}

/**
 * Builds the event properties and reports them under the fixed event name. componentTitle,
 * uploadSource and fileType are added only when they are non-null; null values are left out rather
 * than sent as empty strings.
 */
internal fun trackVideoInputAreaEvent(
    reporter: VideoProductTrackingReporter,
    event: VideoInputAreaTrackingEvent,
) {
    buildMap<String, String> {
        put("action", event.action)
        put("component", event.component)
        event.componentTitle?.let { put("component_title", it) }
        event.uploadSource?.let { put("upload_source", it) }
        event.fileType?.let { put("file_type", it) }
        put("session_id", event.sessionId)
    }.let { properties ->
        onTrackInputArea(reporter, "space_chatbox_action", properties)
    }
}

// Removes any existing video agent mention from the draft, then inserts it again when enabled.
internal fun CoroutineScope.setVideoAgentMention(
    model: VideoProjectInputAreaModel,
    videoAgent: MutableState<VideoAgentProfile?>,
    enabled: Boolean,
) {
    // In one coroutine, every video agent mention is first stripped from both the leading and the
    // body segments of the current draft. The mention is then inserted again only when enabled is
    // true, so calling this with false only removes it. dedupe is off because the removal has
    // already run.
    launch {
        val draft = model.store.state.draft
        model.dispatch(
            InputAreaAction.DraftUpdate(
                InputDraftPatch(
                    leadingSegments = draft.leadingSegments.withoutVideoAgent(),
                    bodySegments = draft.bodySegments.withoutVideoAgent(),
                ),
            ),
        )
        if (enabled) {
            insertAtMention(
                model = model,
                member = AtMember(
                    id = "video_agent",
                    type = AtMentionType.Agents,
                    name = videoAgent.value?.name?.takeIf { it.isNotBlank() }
                        ?: "视频创作专家",
                    avatar = videoAgent.value?.avatarUrl,
                ),
                options = InsertAtMentionOptions(dedupe = false, emitSelect = true),
            )
        }
    }
}

/**
 * Only plugin segments whose data is a MentionSegmentData of type Agents with the ID "video_agent"
 * are dropped. Other mentions and text segments stay in place. This is the same ID that
 * setVideoAgentMention inserts.
 */
private fun List<InputSegment>.withoutVideoAgent(): List<InputSegment> =
    filterNot { segment ->
        val pluginData = (segment as? InputSegment.Plugin)?.data as? MentionSegmentData
        pluginData?.type == AtMentionType.Agents && pluginData?.id == "video_agent"
    }

/**
 * Loads the project for the given URI into the state holders.
 */
internal fun CoroutineScope.loadCvp(
    cvpUri: String,
    loading: MutableState<Boolean>,
    errorText: MutableState<String?>,
    loadError: MutableState<Throwable?>,
    cvpData: MutableState<VideoEditorProject?>,
    dataLoadReporter: State<VideoDataLoadTechnicalReporter>,
    projectRepository: VideoProjectRepository,
) {
    // A blank URI sets the unavailable state at once, without launching anything. loading is
    // false, the message is set and no data or throwable is kept.
    if (cvpUri.isBlank()) {
        loading.value = false
        errorText.value = "视频工程不可用"
        loadError.value = null
        cvpData.value = null
        return
    }
    launch {
        // Before the load, the loading flag is raised and both error fields are cleared. A
        // successful load therefore leaves errorText and loadError null.
        loading.value = true
        errorText.value = null
        loadError.value = null
        val result = loadVideoDataWithDiagnostics(
            operation = VideoDataLoadOperation.EditorCvp,
            reporter = dataLoadReporter.value,
        ) { loadEditorProject(projectRepository, cvpUri) }
        result
            .onSuccess { data ->
                cvpData.value = data
            }
            .onFailure { error ->
                cvpData.value = null
                // On failure, the project is cleared and both the throwable and a message are
                // stored. The message falls back to a fixed text when the throwable has none.
                loadError.value = error
                errorText.value = error.message ?: "视频项目加载失败"
            }
        // loading is cleared after either outcome, once the result has been handled.
        loading.value = false
    }
}

/**
 * Returns the conversation context to export with. A blank projectId returns the current value
 * unchanged. Otherwise it throws when the repository call fails, and error() throws an
 * IllegalStateException when no listed conversation matches. On a match, the context is refreshed
 * and written back into the state before being returned.
 */
internal suspend fun resolveExportContext(
    projectId: String,
    projectRepository: VideoProjectRepository,
    conversationContext: MutableState<VideoEditorConversationContext>,
): VideoEditorConversationContext {
    if (projectId.isBlank()) {
        return conversationContext.value
    }
    val conversations = projectRepository.listProjectConversations(projectId).getOrThrow()
    val conversation = conversationContext.value.matchConversation(conversations)
        ?: error("任务信息不完整，无法导出")
    return conversationContext.value
        .refresh(conversation, projectId)
        .also { conversationContext.value = it }
}

/**
 * Shows a toast prefixed with the action label and returns false for a blank URL. For any other
 * URL it returns true without showing anything.
 */
private fun ensurePreviewUrl(previewUrl: String, actionLabel: String): Boolean {
    if (previewUrl.isBlank()) {
        CozeToastManager.showText("$actionLabel 缺少预览地址")
        return false
    }
    return true
}

private fun saveVideo(
    scope: CoroutineScope,
    savingVideo: MutableState<Boolean>,
    saveVideoToAlbum: suspend (String, String) -> Result<Unit>,
    onVideoSavedToAlbum: (String) -> Unit,
    sessionShareLinkId: String,
    videoUrl: String,
    title: String,
) {
    // A blank URL shows a toast and saves nothing.
    if (videoUrl.isBlank()) {
        CozeToastManager.showText("$title 缺少保存地址")
        return
    }
    // A save already flagged as running makes this call return without starting another one.
    if (isSaving(savingVideo)) return
    scope.launch {
        setSaving(savingVideo, true)
        saveVideoToAlbum(videoUrl, title)
            .onSuccess {
                CozeToastManager.showText("视频已保存到相册")
                // The callback is wrapped in runCatching so that an exception from it cannot skip
                // the flag reset below.
                runCatching { onVideoSavedToAlbum(sessionShareLinkId) }
            }
            .onFailure { throwable ->
                CozeToastManager.showError(throwable.message ?: "视频保存失败，请稍后重试")
            }
        // The saving flag is cleared after both success and failure.
        setSaving(savingVideo, false)
    }
}

// Returns true when the tap only took the focus away from the input area.
private fun dismissInputIfFocused(
    inputAreaModel: VideoProjectInputAreaModel,
    scope: CoroutineScope,
): Boolean {
    // Focus is read synchronously, but the unfocus is dispatched in a coroutine. true is returned
    // right away so the caller can skip its own action.
    if (!inputAreaModel.state.value.ui.focused) return false
    scope.launch {
        inputAreaModel.dispatch(InputAreaAction.UiUpdate { ui -> ui.copy(focused = false) })
    }
    return true
}

/**
 * Starts the export of the loaded project as a download. It returns with a toast when no project
 * is loaded, and silently when a download is already flagged. This function only reads
 * downloadingVideo; it is passed on to exportEditedProject with the other state.
 */
internal fun onDownloadClick(
    sessionShareLinkId: String,
    shareTitle: String,
    projectScope: CoroutineScope,
    projectState: MutableState<VideoEditorProject?>,
    downloadingVideo: MutableState<Boolean>,
    productTrackingReporter: VideoProductTrackingReporter,
    videoSessionId: String,
    actionExecutionContract: ActionExecutionContract?,
    canceling: MutableState<Boolean>,
    exportProgress: MutableFloatState,
    repository: VideoProjectRepository,
    editorConversationContext: MutableState<VideoEditorConversationContext>,
    currentExportJob: MutableState<Job?>,
    mediaTechnicalReporterState: State<VideoMediaTechnicalReporter?>,
    fileTransferRepository: FileTransferRepository?,
    saveVideoToAlbum: suspend (String, String) -> Result<Unit>,
    onVideoSavedToAlbum: (String) -> Unit,
    previewState: MutableState<VideoEditorPreviewState?>,
) {
    val project = readProject(projectState)
    if (project == null) {
        CozeToastManager.showText("视频工程未加载完成")
        return
    }
    if (isDownloading(downloadingVideo)) return

    // The file name is the part after the last '/': "a/b/clip.mp4" becomes "clip.mp4", and a
    // string without '/' is used whole. When that part is blank, for example with "a/b/", the name
    // "video.mp4" is used.
    val fileName = sessionShareLinkId.substringAfterLast('/').ifBlank { "video.mp4" }
    onTrackInputArea(
        productTrackingReporter,
        "claw_file_action",
        videoClawFileActionProperties(
            action = "download",
            fileName = fileName,
            sessionId = shareTitle,
            from = "video_editor",
            downloadFileType = "mp4",
        ),
    )

    // launch returns at once, and its Job is stored in currentExportJob. cancelExport can then
    // find it and cancel it.
    setExportJob(
        currentExportJob,
        projectScope.launch {
            exportEditedProject(
                videoSessionId,
                actionExecutionContract,
                downloadingVideo,
                canceling,
                exportProgress,
                repository,
                editorConversationContext,
                currentExportJob,
                mediaTechnicalReporterState,
                project,
                projectScope,
                fileTransferRepository,
                saveVideoToAlbum,
                onVideoSavedToAlbum,
                previewState,
            )
        },
    )
}

/**
 * Opens the preview for the project's composed export video. It does nothing when the tap only
 * removed input focus, and shows a toast when the export URL is blank.
 */
internal fun previewVideoClick(
    project: VideoEditorProject,
    inputAreaModel: VideoProjectInputAreaModel,
    scope: CoroutineScope,
    pageUiState: MutableState<VideoEditorPreviewState?>,
) {
    if (dismissInputIfFocused(inputAreaModel, scope)) return
    if (!ensurePreviewUrl(project.exportVideoUrl, "视频预览")) return
    setPreviewState(pageUiState, VideoEditorPreviewState(project.exportVideoUrl, "合成视频", null, "保存"))
}

/**
 * Adds the shot ID to the selection or removes it. A tap made while the input is focused changes
 * nothing.
 */
internal fun toggleShotSelection(
    selectedShotIds: SnapshotStateList<String>,
    inputAreaModel: VideoProjectInputAreaModel,
    scope: CoroutineScope,
    shotId: String,
) {
    if (dismissInputIfFocused(inputAreaModel, scope)) return
    if (shotId in selectedShotIds) {
        selectedShotIds.remove(shotId)
    } else {
        selectedShotIds += shotId
    }
}

/**
 * Opens the preview for one shot under its title. The last argument is the shot ID parsed as an
 * Int, or null when the ID is not numeric.
 */
internal fun previewShotClick(
    inputAreaModel: VideoProjectInputAreaModel,
    scope: CoroutineScope,
    pageUiState: MutableState<VideoEditorPreviewState?>,
    shot: VideoEditorShot,
) {
    if (dismissInputIfFocused(inputAreaModel, scope)) return
    if (!ensurePreviewUrl(shot.videoUrl, shot.title)) return
    setPreviewState(
        pageUiState,
        VideoEditorPreviewState(
            shot.videoUrl,
            shot.title,
            "保存",
            "添加到对话",
            shot.id.toIntOrNull(),
        ),
    )
}

internal fun addSelectedShotsToChat(
    selectedShotIds: SnapshotStateList<String>,
    scope: CoroutineScope,
    inputAreaModel: VideoProjectInputAreaModel,
    productTrackingReporter: VideoProductTrackingReporter,
) {
    if (dismissInputIfFocused(inputAreaModel, scope)) return
    // IDs that are not numeric are dropped, and the rest are sorted ascending: ["3", "x", "1"]
    // gives [1, 3]. The tracked selected_count counts only these parsed indexes, so it is 2 here.
    val shotIndexes = selectedShotIds.mapNotNull { it.toIntOrNull() }.sorted()
    onTrackInputArea(
        productTrackingReporter,
        "space_query_page_action",
        mapOf(
            "action" to "click",
            "component" to "add_to_chat_button",
            "component_title" to "添加到对话",
            "selected_count" to shotIndexes.size.toString(),
        ),
    )
    // The insertion runs in a coroutine, while the selection is cleared and the toast shown
    // straight away. This means both happen before the shots reach the draft.
    scope.launch { inputAreaModel.addShotsToChatAttachments(shotIndexes) }
    selectedShotIds.clear()
    CozeToastManager.showText("已添加到对话")
}

private fun cancelExport(
    isExportBlocked: MutableState<Boolean>,
    currentExportJob: MutableState<Job?>,
    isExportRunning: MutableState<Boolean>,
    exportProgress: MutableFloatState,
) {
    // Every step runs synchronously in this order, so the blocked flag is true only while this
    // function runs. Job.cancel only requests cancellation and does not wait for the export
    // coroutine to stop. The job reference, running flag and progress are cleared immediately
    // regardless.
    setExportBlocked(isExportBlocked, true)
    readExportJob(currentExportJob)?.cancel()
    setExportJob(currentExportJob, null)
    setExportRunning(isExportRunning, false)
    setExportProgress(exportProgress, 0f)
    CozeToastManager.showText("已取消导出")
    setExportBlocked(isExportBlocked, false)
}

private fun dismissPreview(
    pageUiState: MutableState<VideoEditorPreviewState?>,
) {
    setPreviewState(pageUiState, null)
}

/**
 * Saves the video shown in the preview. A blank title falls back to the shot label, unlike
 * previewPrimaryAction, which falls back to the composed-video label.
 */
internal fun saveExportedVideo(
    previewState: VideoEditorPreviewState,
    scope: CoroutineScope,
    savingVideo: MutableState<Boolean>,
    saveVideoToAlbum: suspend (String, String) -> Result<Unit>,
    onVideoSavedToAlbum: (String) -> Unit,
    sessionShareLinkId: String,
) {
    saveVideo(
        scope = scope,
        savingVideo = savingVideo,
        saveVideoToAlbum = saveVideoToAlbum,
        onVideoSavedToAlbum = onVideoSavedToAlbum,
        sessionShareLinkId = sessionShareLinkId,
        videoUrl = previewState.videoUrl,
        title = previewState.title.ifBlank { "视频片段" },
    )
}

internal fun previewPrimaryAction(
    previewState: VideoEditorPreviewState,
    scope: CoroutineScope,
    savingVideo: MutableState<Boolean>,
    saveVideoToAlbum: suspend (String, String) -> Result<Unit>,
    onVideoSavedToAlbum: (String) -> Unit,
    sessionShareLinkId: String,
    productTrackingReporter: VideoProductTrackingReporter,
    inputAreaModel: VideoProjectInputAreaModel,
    pageUiState: MutableState<VideoEditorPreviewState?>,
) {
    // The branch depends on an exact match with the save label string that the preview
    // constructors above also use. Any other primary text is treated as adding to the chat.
    if (previewState.primaryActionText == "保存") {
        saveVideo(
            scope = scope,
            savingVideo = savingVideo,
            saveVideoToAlbum = saveVideoToAlbum,
            onVideoSavedToAlbum = onVideoSavedToAlbum,
            sessionShareLinkId = sessionShareLinkId,
            videoUrl = previewState.videoUrl,
            title = previewState.title.ifBlank { "合成视频" },
        )
    } else {
        // Only a preview with a shot index is tracked, attached and toasted. A null index skips
        // all three, but the preview still closes. The save branch above leaves the preview open.
        previewState.shotIndex?.let { shotIndex ->
            onTrackInputArea(
                productTrackingReporter,
                "space_query_page_action",
                mapOf(
                    "action" to "click",
                    "component" to "add_to_chat_button",
                    "component_title" to "添加到对话",
                    "selected_count" to "1",
                ),
            )
            scope.launch { inputAreaModel.addShotToChatAttachment(shotIndex) }
            CozeToastManager.showText("已添加到对话")
        }
        setPreviewState(pageUiState, null)
    }
}

// Callbacks of the static preview; only shot selection has an effect there.
private fun staticPreviewFirstNoOp() {}

private fun staticPreviewSecondNoOp() {}

/**
 * The same toggle as toggleShotSelection, but with no focus check, because the static preview has
 * no input model.
 */
private fun toggleStaticShotSelection(
    selectedShotIds: SnapshotStateList<String>,
    shotId: String,
) {
    if (shotId in selectedShotIds) {
        selectedShotIds.remove(shotId)
    } else {
        selectedShotIds += shotId
    }
}

private fun staticPreviewShotClick(shot: VideoEditorShot) {}

private fun staticPreviewLastNoOp() {}

// The static preview's page colour (the declaration's name line is missing in the tree).
private val VideoEditorStaticPreviewBackground: Color
    @Composable get() = CozeTheme.colorScheme.bg2

// Drops the leading zero of a "00:" minutes prefix.
private fun String.videoEditorDurationLabel(): String =
    if (startsWith("00:")) removePrefix("0") else this

/**
 * These accessors only read or write a holder's value. Writes to Compose state make readers of
 * that state recompose.
 */
private fun isSaving(state: MutableState<Boolean>): Boolean = state.value

private fun setSaving(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun isDownloading(state: MutableState<Boolean>): Boolean = state.value

private fun readProject(state: MutableState<VideoEditorProject?>): VideoEditorProject? = state.value

private fun readExportJob(state: MutableState<Job?>): Job? = state.value

private fun setExportJob(state: MutableState<Job?>, job: Job?) {
    state.value = job
}

private fun setExportBlocked(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun setExportRunning(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun setExportProgress(state: MutableFloatState, value: Float) {
    state.floatValue = value
}

private fun setPreviewState(state: MutableState<VideoEditorPreviewState?>, value: VideoEditorPreviewState?) {
    state.value = value
}

// Each shot is added to the draft as a shot reference segment, in the order given.
private suspend fun VideoProjectInputAreaModel.addShotsToChatAttachments(shotIndexes: List<Int>) {
    shotIndexes.forEach { shotIndex -> addShotToChatAttachment(shotIndex) }
}

/**
 * The segment is built from the numeric shot index, not from the ID string. Callers parse IDs with
 * toIntOrNull and skip those that are not numeric.
 */
private suspend fun VideoProjectInputAreaModel.addShotToChatAttachment(shotIndex: Int) {
    editor.insertSegment(ShotReferencePlugin.createSegment(shotIndex))
}
