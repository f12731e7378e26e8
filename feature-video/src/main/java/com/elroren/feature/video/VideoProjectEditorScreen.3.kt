package com.elroren.feature.video

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.elroren.domain.video.VideoEditorProject
import com.elroren.ui.components.toast.CozeToastHost
import com.elroren.ui.theme.CozeTokens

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
    VideoEditorCharacterSelectTab("生成角色", AppIcon.Avatar),
    VideoEditorCharacterSelectTab("添加素材", AppIcon.Storyboard),
    VideoEditorCharacterSelectTab("视频图片", AppIcon.Preview)
)

/**
 * Always uses the Light background token, whatever the current theme.
 */
private val VideoEditorPageBackground: Color @Composable get() = Color(
    red = CozeTokens.Light.Background.T0.Red,
    green = CozeTokens.Light.Background.T0.Green,
    blue = CozeTokens.Light.Background.T0.Blue,
    alpha = CozeTokens.Light.Background.T0.Alpha
)

private val VideoEditorInputPanel: Color @Composable get() = Color.White

private val StaticScenes = listOf(
    "漫天飘散的八重樱花瓣，在晨曦微光中，跟随微风漫步成一片浪漫之海。",
    "一位身着灰色衣裙的画廊主人端坐于画架前，静静地注视着画布。"
)

@Composable
private fun VideoProjectEditorStaticPreview(
    project: VideoEditorProject,
    cardImagePainter: Painter,
    isLoadingPreview: Boolean,
    shotImagePainters: Map<String, Painter>,
    isShotsLocked: Boolean,
    onBackClick: () -> Unit,
) {
    // Selection is reset whenever another project is shown.
    val selectedShotIds = remember(project.projectId) { mutableStateListOf<String>() }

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
            // The header never shows loading here, and its add action does nothing.
            VideoEditorHeader(
                isLoading = false,
                onBackClick = onBackClick,
                onAddClick = {}
            )
            // weight(1f) gives the scrolling list only the height left over, which keeps the input
            // pinned below it.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = CozeTokens.Spacing.app(16)),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(16)),
                horizontalAlignment = Alignment.Start
            ) {
                // With no shots, the cover URL falls back to an empty string instead of null.
                VideoEditorPreview(
                    coverUrl = project.shots.firstOrNull()?.coverUrl.orEmpty(),
                    fallbackPainter = cardImagePainter,
                    isEnabled = !isLoadingPreview,
                    onClick = {},
                )
                // Removing a shot only drops its ID from the selection; project.shots is never
                // changed here.
                VideoEditorShotList(
                    shots = project.shots,
                    imagePainter = cardImagePainter,
                    shotImagePainters = shotImagePainters,
                    isEnabled = !isShotsLocked,
                    selectedShotIds = selectedShotIds,
                    onShotRemove = { shotId ->
                        selectedShotIds.remove(shotId)
                    },
                    onShotClick = {}
                )
                // The button tracks the current selection, so it turns off once every selected
                // shot has been removed.
                VideoEditorAddToChatButton(
                    hasSelectableShots = selectedShotIds.isNotEmpty(),
                    onClick = {}
                )
            }
            VideoEditorStaticInput()
        }
        // Declared last in the Box so toasts draw above the whole page.
        CozeToastHost()
    }
}

private data class VideoEditorCharacterSelectTab(
    val title: String,
    val icon: AppIcon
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

/**
 * Not a data class, so two snapshots compare equal only when they are the same instance.
 */
private class VideoEditorSceneSnapshot(
    val cardTitle: String,
    val cardImageUrl: String,
    val assignedShotIds: List<String>
)
