/*
 * Shows one template item in a full-screen black dialog. The media area plays video through the
 * caller's renderVideo when the item has a non-blank videoUrl, and otherwise shows the cover image
 * or a gradient. Over the media sit a header, an optional AI label, an info block, a play toggle
 * and a draggable progress bar, with the apply button below. A TemplateVideoPlaybackController,
 * remembered per item id, is shared by the renderer, the play toggle and the progress bar.
 * isDragging lives here, so the progress bar can hide the info block while the user scrubs.
 */
package com.elroren.inputarea

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.components.foundation.CozeDialog
import com.elroren.ui.icons.CozeIcons

/**
 * Full-screen dialog previewing a video template, with playback controls and an apply button.
 */
@Composable
public fun TemplateDetailModal(
    visible: Boolean,
    item: TemplateItem?,
    onClose: () -> Unit,
    onApply: (TemplateItem) -> Unit,
    renderVideo: (@Composable (url: String, modifier: Modifier, controller: TemplateVideoPlaybackController) -> Unit)? = null,
    showAiWatermark: Boolean = false,
    track: (event: String, item: TemplateItem) -> Unit = { _, _ -> },
) {
    // This return comes before every remember and LaunchedEffect, so hiding the modal or clearing
    // the item discards the controller and the drag state, and both are created fresh the next
    // time it shows.
    if (!visible || item == null) return
    // Keyed on item.id, so "show" is tracked once when an item appears and again when a different
    // id is shown, not on every recomposition.
    LaunchedEffect(item.id) { track("show", item) }
    // Keyed on item.id, so switching to another template gives a new controller instead of keeping
    // the previous item's playback state.
    val controller = remember(item.id) { TemplateVideoPlaybackController() }
    // Held here, not inside the progress bar, because both the info overlay and the progress bar
    // read it and the bar reports changes through onDraggingChange.
    var isDragging by remember(item.id) { mutableStateOf(false) }

    // usePlatformDefaultWidth = false removes the platform's dialog width limit, so the
    // fillMaxSize column can span the whole screen width.
    CozeDialog(onDismissRequest = onClose, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Column(
            modifier = Modifier.fillMaxSize().background(Color.Black),
        ) {
            // weight(1f) gives the media area all the height left after the fixed 120dp button
            // area at the bottom of the column.
            Box(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                contentAlignment = Alignment.TopStart,
            ) {
                val videoUrl = item.videoUrl
                // Video needs both a non-blank URL and a renderer; without either it falls back to
                // the cover image, and to the gradient when coverUrl is blank. The same
                // URL-and-renderer test guards the play button and the progress bar.
                if (!videoUrl.isNullOrBlank() && renderVideo != null) {
                    renderVideo(videoUrl, Modifier.fillMaxSize(), controller)
                } else if (item.coverUrl.isNotBlank()) {
                    CozeImage(
                        url = item.coverUrl,
                        contentDescription = item.title,
                        modifier = Modifier.fillMaxSize(),
                        scale = ContentScale.Crop,
                    )
                } else {
                    Box(
                        modifier =
                            Modifier.fillMaxSize().background(
                                Brush.linearGradient(
                                    listOf(
                                        Color(0xFF1A0A3E),
                                        Color(0xFF2D1B69),
                                        Color(0xFF0A0A2E),
                                    ),
                                ),
                            ),
                    )
                }

                // Box draws later children above earlier ones, so this header row lies over the
                // video or image drawn just before it.
                Row(
                    modifier = Modifier.align(Alignment.TopCenter).fillMaxWidth().height(48.dp).padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The 32dp tap target is larger than the 24dp icon inside it, and it calls
                    // onClose, the same callback the dialog uses for dismiss requests.
                    Box(
                        modifier = Modifier.size(32.dp).clickable(onClick = onClose),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            imageVector = CozeIcons.x,
                            contentDescription = "关闭",
                            modifier = Modifier.size(24.dp),
                            tint = Color.White,
                        )
                    }
                    Text(
                        text = item.templateName,
                        color = Color.White,
                        fontSize = 14.sp,
                        modifier = Modifier.weight(1f),
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    // This spacer matches the 32dp close button, so the weighted title is centred
                    // within the row rather than shifted to the right.
                    Spacer(Modifier.size(32.dp))
                }

                // This checks only the URL and the flag, not renderVideo, so the label also shows
                // over the cover image when a URL exists but no renderer was passed.
                if (!item.videoUrl.isNullOrBlank() && showAiWatermark) {
                    Text(
                        text = "AI生成",
                        color = Color.White,
                        fontSize = 11.sp,
                        modifier =
                            Modifier
                                .align(Alignment.TopStart)
                                .padding(start = 16.dp, top = 64.dp)
                                .background(color = Color.Black.copy(alpha = 0.45f), shape = RoundedCornerShape(6.dp))
                                .padding(horizontal = 7.dp, vertical = 3.dp),
                    )
                }

                // The whole info block, play toggle included, is left out of composition while
                // dragging, leaving the progress bar and its time readout alone at the bottom.
                if (!isDragging) {
                    Column(
                        modifier =
                            Modifier
                                .align(Alignment.BottomStart)
                                .fillMaxWidth()
                                .padding(start = 24.dp, end = 24.dp, bottom = 42.dp),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                    ) {
                        Row(verticalAlignment = Alignment.Bottom) {
                            Column(modifier = Modifier.weight(1f)) {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Text(
                                        text = item.templateName,
                                        color = Color.White,
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight.Medium,
                                        lineHeight = 24.sp,
                                        modifier = Modifier.weight(1f),
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 1,
                                    )
                                    // The usage count shows only when it is non-null and not
                                    // blank, and the text is appended straight after the value.
                                    item.usageCount?.takeIf { it.isNotBlank() }?.let { stat ->
                                        Text(
                                            text = "${stat}使用",
                                            color = Color.White.copy(alpha = 0.72f),
                                            fontSize = 12.sp,
                                        )
                                    }
                                }
                                // The materials line and the description below follow the same
                                // rule: each is skipped when null or blank.
                                item.materials?.takeIf { it.isNotBlank() }?.let {
                                    Text(
                                        text = "需要素材：$it",
                                        color = Color.White.copy(alpha = 0.65f),
                                        fontSize = 12.sp,
                                        modifier = Modifier.padding(top = 4.dp),
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis,
                                    )
                                }
                                item.description?.takeIf { it.isNotBlank() }?.let {
                                    Text(
                                        text = it,
                                        color = Color.White.copy(alpha = 0.65f),
                                        fontSize = 12.sp,
                                        lineHeight = 16.sp,
                                        maxLines = 2,
                                        modifier = Modifier.padding(top = 4.dp),
                                        overflow = TextOverflow.Ellipsis,
                                    )
                                }
                            }
                            // The toggle calls controller.togglePlay. The icon and its content
                            // description are both chosen from controller.isPlaying when this
                            // composes.
                            if (!item.videoUrl.isNullOrBlank() && renderVideo != null) {
                                Box(
                                    modifier = Modifier.padding(start = 16.dp, bottom = 6.dp).size(32.dp).clickable(onClick = controller::togglePlay),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    Icon(
                                        imageVector = if (controller.isPlaying) CozeIcons.pause else CozeIcons.play,
                                        contentDescription = if (controller.isPlaying) "暂停" else "播放",
                                        modifier = Modifier.size(20.dp),
                                        tint = Color.White.copy(alpha = 0.7f),
                                    )
                                }
                            }
                        }
                    }
                }

                // The progress bar takes isDragging and reports changes back through
                // onDraggingChange, which is how dragging it hides the info block above.
                if (!item.videoUrl.isNullOrBlank() && renderVideo != null) {
                    VideoTemplateProgressBar(
                        controller = controller,
                        dragging = isDragging,
                        onDraggingChange = { isDragging = it },
                        modifier = Modifier.align(Alignment.BottomCenter),
                    )
                }
            }

            Box(
                modifier = Modifier.fillMaxWidth().height(120.dp).padding(horizontal = 16.dp),
                contentAlignment = Alignment.TopCenter,
            ) {
                // The click event is tracked before onApply runs, with the same item passed to
                // both.
                Button(
                    onClick = {
                        track("click", item)
                        onApply(item)
                    },
                    modifier = Modifier.fillMaxWidth().padding(top = 35.dp).height(44.dp),
                    elevation = null,
                    shape = RoundedCornerShape(12.dp),
                    border = androidx.compose.foundation.BorderStroke(1.dp, Color.Black.copy(alpha = 0.9f)),
                    colors = ButtonDefaults.buttonColors(backgroundColor = Color.White),
                ) {
                    Text("使用该模版", color = Color.Black, fontSize = 15.sp, fontWeight = FontWeight.Medium)
                }
            }
        }
    }
}

/**
 * Turns a pointer x position into a fraction of the bar width, for example x = 150 on a 300px bar
 * gives 0.5. widthPx is never below 1, so this never divides by zero. The fraction is not clamped
 * here, so a drag past either end gives a value below 0 or above 1.
 */
private fun seekVideoTemplateProgress(controller: TemplateVideoPlaybackController, widthPx: MutableIntState, position: Offset) {
    controller.seekTo(position.x / widthPx.intValue)
}

@Composable
private fun VideoTemplateProgressBar(
    controller: TemplateVideoPlaybackController,
    dragging: Boolean,
    onDraggingChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Starts at 1 so a seek before the first layout pass cannot divide by zero. onSizeChanged
    // replaces it with the measured width.
    val widthPx = remember { mutableIntStateOf(1) }
    Column(
        modifier = modifier.fillMaxWidth().padding(horizontal = 32.dp).padding(bottom = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The current time and total duration show only while the user is dragging.
        if (dragging) {
            Text(
                text = formatTemplateVideoTime(controller.currentTimeMillis) + " / " + formatTemplateVideoTime(controller.durationMillis),
                color = Color.White,
                fontSize = 12.sp,
                lineHeight = 16.sp,
                modifier = Modifier.padding(bottom = 6.dp),
            )
        }
        // The gesture area is 14dp tall while the drawn track is 2 or 4dp, so drags register
        // across the full 14dp height. Its measured width feeds widthPx.
        Box(
            modifier =
                Modifier.fillMaxWidth().height(14.dp).onSizeChanged { widthPx.intValue = it.width.coerceAtLeast(1) }
                    .pointerInput(controller) {
                        // Seeking already in onDragStart makes the playhead jump to the touch
                        // point before any movement. Both onDragEnd and onDragCancel clear
                        // dragging, so the info overlay returns either way.
                        detectDragGestures(
                            onDragStart = { offset ->
                                onDraggingChange(true)
                                seekVideoTemplateProgress(controller, widthPx, offset)
                            },
                            onDragEnd = { onDraggingChange(false) },
                            onDragCancel = { onDraggingChange(false) },
                            onDrag = { change, _ ->
                                change.consume()
                                seekVideoTemplateProgress(controller, widthPx, change.position)
                            },
                        )
                    },
            contentAlignment = Alignment.CenterStart,
        ) {
            // This is the background track across the full width. It grows from 2dp to 4dp while
            // dragging, matching the filled bar.
            Box(
                modifier =
                    Modifier.fillMaxWidth().height(if (dragging) 4.dp else 2.dp).background(
                        Color.White.copy(alpha = 0.35f),
                        RoundedCornerShape(2.dp),
                    ),
            )
            // The fill width is controller.progress as a fraction of the track, so a progress of
            // 0.25 fills the left quarter.
            Box(
                modifier =
                    Modifier.fillMaxWidth(controller.progress).height(if (dragging) 4.dp else 2.dp).background(
                        Color.White,
                        RoundedCornerShape(2.dp),
                    ),
            )
        }
    }
}
