package com.elroren.feature.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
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
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

@Composable
private fun ImageEmptyCanvas(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(settingsCardBackground)
    ) {
        Column(
            modifier = Modifier.align(Alignment.Center),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(
                imageVector = CozeIcons.imageOff,
                contentDescription = null,
                modifier = Modifier.size(48.dp),
                tint = settingsTertiaryText,
            )
            Text(
                text = "\u6682\u65e0\u56fe\u7247",
                color = settingsTertiaryText,
                style = CozeTokens.Typography.lg18Medium,
            )
        }
        Surface(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = CozeTokens.Spacing.s6)
                .size(56.dp),
            shape = RoundedCornerShape(CozeTokens.Radius.rounded2xl),
            color = settingsCardBackground,
            border = BorderStroke(
                width = 0.5.dp,
                color = settingsBorderColor,
            ),
            elevation = 2.dp,
        ) {
        }
    }
}

@Composable
private fun ImageCanvas(
    item: ImageDetailItem,
    videoUrl: String = "",
    isDrawMode: Boolean,
    isGenerating: Boolean,
    isCompareMode: Boolean,
    maskStrokes: List<ImageMaskStroke>,
    onMaskCanvasSizeChanged: (IntSize) -> Unit,
    onMaskStrokeCompleted: (ImageMaskStroke) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Plain view only: no padding, content pinned top-start. Draw and compare modes add padding
    // and center content horizontally.
    val fillsCard = !isDrawMode && !isCompareMode

    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(settingsCardBackground)
            .then(if (fillsCard) Modifier else Modifier.padding(CozeTokens.Spacing.s4)),
        contentAlignment = if (fillsCard) Alignment.TopStart else Alignment.TopCenter,
    ) {
        // Video plays only in plain view with a non-blank URL; the default empty URL, draw mode or
        // compare mode fall through to the still image.
        if (videoUrl.isNotBlank() && !isDrawMode && !isCompareMode) {
            // Square player: aspectRatio 1f makes height equal the full width.
            AssetVideoPlayer(
                videoUrl = videoUrl,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f),
                posterUrl = item.previewUrl,
            )
        } else if (isCompareMode) {
            // Weight 1f on each card splits the row evenly after the s2 gap.
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                verticalAlignment = Alignment.Top,
            ) {
                ImageCompareCard(
                    label = "\u539f\u56fe",
                    item = item,
                    modifier = Modifier.weight(1f),
                )
                // Both cards render the same item; only this copy's name gets a suffix, so the two
                // previews show the same image.
                ImageCompareCard(
                    label = "\u5f53\u524d",
                    item = item.copy(name = "${item.name} \u00b7 \u5df2\u5904\u7406"),
                    modifier = Modifier.weight(1f),
                )
            }
        } else {
            // Outside plain view this is draw mode, where the frame shrinks to 72% of the padded
            // width and takes mask strokes.
            ImageFrame(
                item = item,
                isDrawMode = isDrawMode,
                fillsCard = fillsCard,
                maskStrokes = maskStrokes,
                onMaskCanvasSizeChanged = onMaskCanvasSizeChanged,
                onMaskStrokeCompleted = onMaskStrokeCompleted,
                modifier = if (fillsCard) Modifier.fillMaxWidth() else Modifier.fillMaxWidth(0.72f),
            )
        }

        // Badge and processing overlay share BottomCenter; the overlay comes later, so it draws
        // over the badge when drawing and generating overlap.
        if (isDrawMode) {
            ImageBrushBadge(modifier = Modifier.align(Alignment.BottomCenter))
        }

        if (isGenerating) {
            ImageProcessingOverlay(modifier = Modifier.align(Alignment.BottomCenter))
        }
    }
}
