package com.elroren.feature.video

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elroren.domain.video.VideoEditorShot
import com.elroren.inputarea.InputAreaState
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens
import com.elroren.ui.theme.primary

@Composable
private fun VideoEditorHeader(
    isGenerationRunning: Boolean,
    onBack: () -> Unit,
    onGenerate: () -> Unit,
) {
    val spacing = CozeTokens.Spacing
    // The status bar inset comes before the fixed height, so the row is the inset plus 60 tall.
    // The background is applied after the height, so it fills only the 60-high bar and not the
    // area behind the status bar.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .height(spacing.app(60))
            .background(getVideoEditorPageBackground())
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
        // The weight fills the space left between the back icon and the button. The title is
        // centred in that gap, so it sits off the screen centre when the two side widths differ.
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

@Composable
private fun VideoEditorShotList(
    shots: List<VideoEditorShot>,
    fallbackPainter: Painter,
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
        // The count always follows the list size. An empty list shows "0个片段" above an empty row.
        Text(
            text = "${shots.size}个片段",
            color = getSettingsTertiaryText(),
            style = CozeTokens.Typography.sm14,
        )
        // The scroll state is remembered, so the scroll position survives recomposition while this
        // list stays in the composition.
        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(spacing.s2),
            verticalAlignment = Alignment.Top,
        ) {
            // A shot with no entry in frameImageCache shows fallbackPainter. Each card is selected
            // when its id appears anywhere in selectedShotIds. Callbacks capture the shot of that
            // iteration, so regenerate gets the id and delete gets the whole shot.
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

@Composable
private fun VideoEditorStaticInput() {
    val spacing = CozeTokens.Spacing
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The padding sits before the height, so the white pill is 54 high inside 16 of margin
        // above and below. A corner radius of 27, half of 54, gives fully round ends.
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
                    .padding(horizontal = spacing.s5, vertical = spacing.s2p5),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                Icon(
                    imageVector = CozeIcons.plus,
                    contentDescription = "附件",
                    modifier = Modifier.size(spacing.s6),
                    tint = getPrimaryText(),
                )
                Text(
                    text = "发消息...",
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = spacing.s5),
                    color = getSettingsTertiaryText(),
                    style = CozeTokens.Typography.lg16,
                )
                Icon(
                    painter = CozeIcons.micFilled,
                    contentDescription = "语音输入",
                    modifier = Modifier.size(spacing.s6),
                    tint = getPrimaryText(),
                )
            }
        }
        Text(
            text = "对话由 AI 生成",
            modifier = Modifier.padding(bottom = spacing.app(10)),
            color = getSettingsTertiaryText(),
            style = CozeTokens.Typography.sm14,
        )
    }
}

/**
 * component1() is the destructuring accessor of MutableState and returns the same current value as
 * .value.
 */
private fun readThrowableValue(state: MutableState<Throwable?>): Throwable? = state.component1()

private fun readFloatValue(state: MutableFloatState): Float = state.floatValue

private fun readBooleanValue(state: MutableState<Boolean>): Boolean = state.value

/**
 * The value is read when called, so a call made during composition subscribes the caller to later
 * changes.
 */
private fun readInputAreaState(
    state: State<InputAreaState>,
): InputAreaState = state.value

private fun readStringValue(state: MutableState<String>): String = state.component1()
