package com.elroren.feature.video

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.inputarea.InputAreaContainer
import com.elroren.inputarea.InputAreaModel
import com.elroren.inputarea.VideoProjectInputAreaModel
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

@Composable
private fun VideoEditorInput(
    model: InputAreaModel,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = CozeTokens.Spacing.app(12),
                top = CozeTokens.Spacing.app(12),
                end = CozeTokens.Spacing.app(12),
                bottom = 0.dp,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // The provider lambda is remembered per model, so recompositions with the same model pass
        // the same lambda instance and a new one is built only when the model changes.
        InputAreaContainer(
            remember(model) { { model } },
            model = model,
        )
    }
}

@Composable
private fun VideoEditorPreviewOverlay(
    state: VideoEditorPreviewState,
    onCloseClick: () -> Unit,
    onSecondaryClick: () -> Unit,
    onPrimaryClick: () -> Unit,
) {
    // Background is applied before the system-bar padding, so the black fill extends behind the
    // status and navigation bars.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .statusBarsPadding()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = CozeTokens.Spacing.s4,
                    end = CozeTokens.Spacing.s4,
                    bottom = 29.dp,
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .cozeClickable(onClick = onCloseClick),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = CozeIcons.X,
                    contentDescription = "关闭",
                    modifier = Modifier.size(24.dp),
                    tint = Color.White,
                )
            }
            Text(
                text = state.title,
                modifier = Modifier.weight(1f),
                style = CozeTokens.Typography.base16.copy(
                    fontWeight = FontWeight.Medium,
                ),
                color = Color.White,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.Center,
            )
            // Matches the 32dp close box so the centered title sits at the true center of the row.
            Spacer(
                modifier = Modifier.size(32.dp),
            )
        }

        // Weight gives the player all height left between the header row and the action row.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart,
        ) {
            VideoPlayer(
                videoUrl = state.videoUrl,
                modifier = Modifier.fillMaxSize(),
                autoPlay = true,
            )
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = CozeTokens.Spacing.s4,
                    vertical = 40.dp,
                ),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.Top,
        ) {
            // With no secondary text only the primary button is shown, and its weight lets it fill
            // the whole row.
            state.secondaryActionText?.let { secondaryText ->
                VideoPreviewActionButton(
                    text = secondaryText,
                    secondary = true,
                    onClick = onSecondaryClick,
                    modifier = Modifier.weight(1f),
                )
            }
            VideoPreviewActionButton(
                text = state.primaryActionText,
                secondary = false,
                onClick = onPrimaryClick,
                modifier = Modifier.weight(1f),
            )
        }
    }
}
private fun DisposableEffectScope.bindInputAreaModelEffect(
    session: VideoChatSession,
    model: VideoProjectInputAreaModel,
): DisposableEffectResult {
    // 把页面级输入模型交给会话层托管。
    val binding = session.bindInputAreaModel(model)
    // The function returned by the bind call is the only unbind handle; it is held until the
    // effect is disposed.
    return onDispose {
        // 离开页面时解绑。
        binding()
    }
}

private fun DisposableEffectScope.onDisposeWithState(
    key: Long,
    callback: State<(Long) -> Unit>,
): DisposableEffectResult = onDispose {
    // Reading the State at dispose time calls the latest callback rather than the one captured
    // when the effect started.
    callback.value(key)
}

private fun DisposableEffectScope.onDisposeSession(
    session: VideoChatSession,
): DisposableEffectResult = onDispose {
    // The session is disposed when this effect leaves composition, so nothing should use it
    // afterwards.
    session.dispose()
}
