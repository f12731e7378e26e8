package com.elroren.feature.video

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

// Full-screen intro video with a back button, a play overlay while paused,
// and a bottom gradient holding the start button and the skip text.
@Composable
private fun IntroVideoStage(
    isPlaying: Boolean,
    pageActive: Boolean,
    onVideoClick: () -> Unit,
    onBackClick: () -> Unit,
    onStartClick: () -> Unit,
    onSkipClick: () -> Unit,
) {
    // Taps anywhere toggle playback; back, start and skip are drawn above the video and carry
    // their own click handlers.
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .background(Color.Black)
                .cozeClickable(onClick = onVideoClick),
    ) {
        // When this check fails no player is composed, and the black background and overlays show
        // alone.
        if (shouldRenderVideoOnboardingPlayer(pageActive)) {
            // With autoPlay off, playback follows only isPlaying, which the caller owns and
            // toggles through onVideoClick.
            VideoPlayer(
                url =
                    "https://media-cdn.example/video/onboarding-intro.mp4",
                modifier = Modifier.fillMaxSize(),
                autoPlay = false,
                isPlaying = isPlaying,
            )
        }

        // Declared after the player, so it draws above the video.
        Box(
            modifier =
                Modifier
                    .align(Alignment.TopStart)
                    .padding(CozeTokens.Spacing.s4)
                    .size(36.dp)
                    .clip(CircleShape)
                    .background(Color.Black.copy(alpha = 0.4f))
                    .cozeClickable(onClick = onBackClick),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = CozeIcons.chevronLeft,
                contentDescription = "返回",
                modifier = Modifier.size(22.dp),
                tint = Color.White,
            )
        }

        // The paused overlay has no click handler, so a tap on it falls through to the outer box
        // and resumes playback.
        if (!isPlaying) {
            Box(
                modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.2f)),
                contentAlignment = Alignment.Center,
            ) {
                Box(
                    modifier =
                        Modifier
                            .size(64.dp)
                            .clip(CircleShape)
                            .background(Color.White.copy(alpha = 0.2f)),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = CozeIcons.play,
                        contentDescription = null,
                        modifier = Modifier.size(28.dp),
                        tint = Color.White,
                    )
                }
            }
        }

        // The gradient darkens toward the bottom so the white skip text stays readable over bright
        // video frames.
        Column(
            modifier =
                Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.8f))))
                    .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s4),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Surface(
                modifier = Modifier.fillMaxWidth().height(48.dp).cozeClickable(onClick = onStartClick),
                shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
                color = Color.White,
            ) {
                androidx.compose.foundation.layout.Row(
                    modifier = Modifier.fillMaxSize(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = "上传视频，开始分析",
                        modifier = Modifier.weight(1f),
                        color = Color.Black,
                        style = CozeTokens.Typography.md16,
                        textAlign = TextAlign.Center,
                    )
                    // The weighted text centers in the row minus this trailing space, so its
                    // center sits half of s10 left of the button's center.
                    Spacer(modifier = Modifier.size(CozeTokens.Spacing.s10))
                }
            }
            // Clickable comes before padding, so the vertical padding counts as part of the tap
            // area.
            Text(
                text = "跳过，直接开始创作",
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .cozeClickable(onClick = onSkipClick)
                        .padding(vertical = CozeTokens.Spacing.s2),
                color = Color.White.copy(alpha = 0.7f),
                style = CozeTokens.Typography.sm14,
                textAlign = TextAlign.Center,
            )
        }
    }
}
