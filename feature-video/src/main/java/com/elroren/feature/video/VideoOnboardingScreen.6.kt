package com.elroren.feature.video

import android.view.WindowManager
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleResumeEffect
import com.elroren.ui.components.audio.CozeAudioSystemMediaMetadata
import com.elroren.ui.components.audio.CozeGlobalAudioSource
import com.elroren.ui.components.audio.rememberCozeAudioPlayer
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.launch

@Composable
fun VideoOnboardingScreen(
    modifier: Modifier = Modifier,
    reducedMotion: Boolean = false,
    onFinish: () -> Unit,
) {
    var stage by rememberSaveable { mutableStateOf(VideoOnboardingStage.Flow) }
    var index by rememberSaveable { mutableIntStateOf(0) }
    var attempt by rememberSaveable { mutableIntStateOf(0) }
    var loading by rememberSaveable { mutableStateOf(false) }
    var playing by rememberSaveable { mutableStateOf(false) }
    var messages by rememberSaveable { mutableStateOf<List<FlowMessage>>(emptyList()) }
    var input by rememberSaveable { mutableStateOf("") }
    var finished by rememberSaveable { mutableStateOf(false) }
    // index is restored by rememberSaveable, so DemoRounds must be non-empty and keep its size
    // across restores.
    val round = DemoRounds[index]
    // Rounds with processingMillis of 0 skip the finished check, and rounds with a video also wait
    // until no reply is loading. A video round that has finished but is still loading a reply
    // stays disabled.
    val ready = (round.processingMillis == 0L || finished) && (round.video == null || !loading)
    val colors = videoOnboardingColors()
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Keyed on stage, so changing stage disposes the effect and clears the flag. The screen is
    // kept on only while the Flow stage is resumed.
    LifecycleResumeEffect(stage) {
        val keepAwake = stage == VideoOnboardingStage.Flow
        if (keepAwake) {
            context.requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        // keepAwake is captured when the flag is added, so the clear always matches the add, even
        // after stage has changed.
        onPauseOrDispose {
            if (keepAwake) {
                context.requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
    }
    // Incrementing attempt gives the flow card and the Lab stage's resetToken a new value, so both
    // restart. loading and input are not reset here.
    fun resetFlow() {
        stage = VideoOnboardingStage.Flow
        index = 0
        attempt += 1
        finished = false
        playing = false
        messages = emptyList()
    }

    fun next() {
        // Advancing requires finished, which only the video card's completion callback or the Lab
        // stage's completion sets.
        if (!finished) return
        // The last round calls onFinish instead of incrementing, so index never passes
        // DemoRounds.lastIndex and DemoRounds[index] stays in bounds.
        if (index == DemoRounds.lastIndex) onFinish() else {
            playing = false
            index += 1
        }
    }

    Box(modifier.fillMaxSize().background(colors.surface).systemBarsPadding()) {
        // With reducedMotion, both fades take 0 ms, so the stage swaps at once.
        AnimatedContent(
            targetState = stage,
            transitionSpec = {
                if (reducedMotion) fadeIn(animationSpec = tween(0)) togetherWith fadeOut(animationSpec = tween(0))
                else fadeIn(animationSpec = tween(CozeTokens.Motion.movement.toInt())) togetherWith
                    fadeOut(animationSpec = tween(CozeTokens.Motion.semantic.toInt()))
            },
            contentKey = { it.ordinal },
            label = "video onboarding stage",
        ) { visible ->
            when (visible) {
                VideoOnboardingStage.Flow -> {
                    Column(Modifier.fillMaxSize().padding(horizontal = CozeTokens.Spacing.s5, vertical = CozeTokens.Spacing.s6), verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s5), horizontalAlignment = Alignment.CenterHorizontally) {
                        Row(Modifier.padding(top = CozeTokens.Spacing.s3).width(210.dp).clip(RoundedCornerShape(CozeTokens.Radius.roundedFull)).background(colors.card).border(1.dp, colors.border, RoundedCornerShape(CozeTokens.Radius.roundedFull)).padding(4.dp)) {
                            // Dots up to and including the current round are filled. At index 1 of
                            // 3 rounds, two dots are filled.
                            repeat(DemoRounds.size) { dot -> Box(Modifier.weight(1f).height(5.dp).padding(horizontal = 1.dp).clip(RoundedCornerShape(CozeTokens.Radius.roundedFull)).background(if (dot <= index) colors.primary else colors.muted)) }
                        }
                        // The content reads rendered rather than index, so the outgoing round
                        // keeps showing its own data while it fades out.
                        AnimatedContent(index, label = "video onboarding conversation", transitionSpec = { fadeIn(animationSpec = tween(if (reducedMotion) 0 else CozeTokens.Motion.floatPin.toInt())) togetherWith fadeOut(animationSpec = tween(if (reducedMotion) 0 else CozeTokens.Motion.semantic.toInt())) }) { rendered ->
                            val current = DemoRounds[rendered]
                            Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4), horizontalAlignment = Alignment.CenterHorizontally) {
                                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                                    Text(current.title, modifier = Modifier.weight(1f), color = colors.primary, style = CozeTokens.Typography.md16.copy(fontWeight = FontWeight.SemiBold))
                                    // The step label is 1-based, so rendered 0 shows as step 1.
                                    Text("第 ${rendered + 1}/${DemoRounds.size} 步", color = colors.mutedForeground, style = CozeTokens.Typography.xs12)
                                }
                                current.video?.let { VideoOnboardingVideoCard(it, colors, reducedMotion, playing, { playing = true }, { playing = false }, { finished = true; playing = false }, Modifier.fillMaxWidth(.88f)) }
                                current.audio?.let { OnboardingAudioCard(it) }
                                if (current.video != null || current.audio != null) {
                                    // User message ids are the list size before appending. Reply
                                    // ids carry a "reply-" prefix, so they never equal a user id,
                                    // which onResolveAction relies on.
                                    VideoOnboardingFlowCard(modifier = Modifier.fillMaxWidth(.94f), message = current.message, input = input, onInputChange = { input = it }, attempt = attempt, thinking = loading, blocked = current.video != null && loading, messages = messages, onReset = ::resetFlow, onSend = {
                                        messages += FlowMessage(messages.size.toString(), "user", input)
                                        input = ""; loading = true
                                        coroutineScope.launch {
                                            // current is the round rendered when the message was
                                            // sent, so the reply names that round's message even
                                            // if index has moved on.
                                            kotlinx.coroutines.delay(if (current.processingMillis == 0L) 650.milliseconds else 1.seconds)
                                            // messages.size already includes the user message
                                            // here. After the first exchange, the user id is "0"
                                            // and the reply id is "reply-1".
                                            messages += FlowMessage("reply-${messages.size}", "assistant", "已为你完成：${current.message}")
                                            loading = false
                                        }
                                    }, onResolveAction = { action -> messages = messages.map { if (it.id == action.messageId) it.copy(actionResolved = true) else it } })
                                } else if (current.description.isNotBlank()) {
                                    VideoOnboardingProductNoteCard(current.description, colors, Modifier.fillMaxWidth(.94f))
                                }
                            }
                        }
                        // The weighted spacer pushes the button to the bottom and keeps at least
                        // 40 dp above it.
                        Spacer(Modifier.weight(1f).defaultMinSize(40.dp))
                        // The label switches on the last round, where next() calls onFinish.
                        Button(enabled = ready, onClick = ::next, colors = ButtonDefaults.buttonColors(containerColor = colors.primary, disabledContainerColor = colors.muted), shape = RoundedCornerShape(CozeTokens.Radius.roundedLg), modifier = Modifier.fillMaxWidth(.9f).height(52.dp)) { Text(if (index == DemoRounds.lastIndex) "开始使用" else "下一步", color = colors.primaryForeground) }
                    }
                }
                // Analysis moves forward to Lab or back to Flow.
                VideoOnboardingStage.Analysis -> OutfitAnalysisScreen(Modifier.fillMaxSize(), reducedMotion, { stage = VideoOnboardingStage.Lab }, { stage = VideoOnboardingStage.Flow })
                // Finishing Lab sets finished, which enables advancing once back in the Flow
                // stage.
                VideoOnboardingStage.Lab -> OutfitFlowLabScreen(Modifier.fillMaxSize(), reducedMotion, resetToken = attempt, { stage = VideoOnboardingStage.Analysis }, { finished = true; stage = VideoOnboardingStage.Flow })
            }
        }
    }
}

@Composable
private fun OnboardingAudioCard(file: DemoMessage.AudioFile) {
    val player = rememberCozeAudioPlayer(
        file.url,
        mediaMetadata = CozeAudioSystemMediaMetadata(file.title, "扣子"),
        globalAudioSource = CozeGlobalAudioSource("video-onboarding:demo-bgm", file.url, file.title),
    )
    // A negative duration is clamped to 0, so the position clamp below has a valid range.
    val duration = player.durationMillis.coerceAtLeast(0L)
    val position = player.currentPositionMillis.coerceIn(0L, duration)
    // Dividing is guarded against a zero duration. For example, a position of 30000 ms with a
    // duration of 120000 ms gives 0.25.
    val progress = if (duration > 0L) position.toFloat() / duration else 0f
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = CozeTokens.Palette.Chromatic.Red.red1.copy(alpha = 0.2f),
        border = BorderStroke(1.dp, settingsBorderColor),
    ) {
        Column(Modifier.padding(CozeTokens.Spacing.s3), verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(CozeIcons.FileMusic, contentDescription = null, modifier = Modifier.size(20.dp), tint = settingsPrimaryText)
                Spacer(Modifier.width(CozeTokens.Spacing.s2))
                Text(file.title, modifier = Modifier.weight(1f), color = settingsPrimaryText, style = CozeTokens.Typography.sm14)
                Icon(
                    if (player.isPlaying) CozeIcons.Pause else CozeIcons.Play,
                    contentDescription = if (player.isPlaying) "暂停配乐" else "播放配乐",
                    modifier = Modifier.size(28.dp).cozeClickable(onClick = { if (player.isPlaying) player.pause() else player.play() }),
                    tint = settingsPrimaryText,
                )
            }
            Box(Modifier.fillMaxWidth().height(4.dp).clip(CircleShape).background(settingsBorderColor)) {
                Box(Modifier.fillMaxWidth(progress.coerceIn(0f, 1f)).height(4.dp).background(settingsPrimaryText))
            }
            // Shows the played position once playback has started, otherwise the total length.
            Text(formatOnboardingDuration(position.takeIf { it > 0L } ?: duration), color = settingsTertiaryText, style = CozeTokens.Typography.xs12)
        }
    }
}
