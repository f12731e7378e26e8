package com.elroren.feature.video

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

@Composable
fun VideoOnboardingScreen(
    onStart: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // These states use plain remember, so they reset when this screen leaves composition.
    var roundIndex by remember { mutableIntStateOf(0) }
    var completed by remember { mutableStateOf(false) }
    var started by remember { mutableStateOf(false) }
    var flowMessages by remember { mutableStateOf<List<FlowMessage>>(emptyList()) }
    var scriptOpen by remember { mutableStateOf(false) }
    var selectedImage by remember { mutableStateOf<String?>(null) }

    Box(modifier = modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            MessageList(
                messages = flowMessages,
                selectedImage = selectedImage,
                onOpenScript = { scriptOpen = true },
                onPreviewImage = { selectedImage = it },
                onCloseImage = { selectedImage = null },
                modifier = Modifier.fillMaxWidth().weight(1f, fill = true),
            )
            OnboardingBottomBar(
                started = started,
                completed = completed,
                // Skips the demo: shows every round at once and jumps to the last one.
                onSkip = {
                    started = true
                    flowMessages = DemoRounds.flatMapIndexed { index, round ->
                        listOf(FlowMessage.User(round.userText)) +
                            round.messages.mapIndexed { messageIndex, message ->
                                FlowMessage.Agent("skip-$index-$messageIndex", message, messageIndex > 0, true)
                            }
                    }
                    roundIndex = DemoRounds.lastIndex
                    completed = true
                },
                onFinish = onStart,
            )
        }
        // Declared after the Column inside the Box, so the panel draws over the message list and
        // bottom bar while it is open.
        AnimatedVisibility(visible = scriptOpen, enter = fadeIn(), exit = fadeOut()) {
            ScriptDetailPanel(onBack = { scriptOpen = false })
        }
    }
}

@Composable
private fun UserMessage(text: String) {
    MessageShell({ UserAvatar() }, "示例用户") {
        TextBubble(text)
    }
}

@Composable
private fun AiMessage(
    message: DemoMessage,
    continued: Boolean,
    actionDone: Boolean,
    onOpenScript: () -> Unit,
    onPreviewImage: (String) -> Unit,
) {
    MessageShell({ AgentAvatar() }, "扣子视频", continued) {
        // actionDone only affects Action messages, and only Images and ScriptFile use the
        // callbacks.
        when (message) {
            is DemoMessage.Action -> ActionMessage(message.title, actionDone)
            is DemoMessage.Text -> TextBubble(message.content)
            is DemoMessage.Images -> ImageGrid(message.images, onPreviewImage)
            is DemoMessage.ScriptFile -> FileBubble(message.title, CozeIcons.FileText, onOpenScript)
            is DemoMessage.VideoGrid -> VideoGrid(message.covers)
            is DemoMessage.VideoResult -> VideoResultCard(message)
            is DemoMessage.AudioFile -> OnboardingAudioCard(message)
        }
    }
}

// Formats a duration as m:ss, clamping negative values to zero.
private fun formatOnboardingDuration(milliseconds: Long): String {
    // Integer division drops the sub-second part and the clamp runs after it: 65_400 ms gives 65
    // s, which formats as "1:05", and -1_500 ms gives -1, clamped to "0:00".
    val totalSeconds = (milliseconds / 1000).coerceAtLeast(0L)
    val secondsPerMinute = 60L
    return "${totalSeconds / secondsPerMinute}:${(totalSeconds % secondsPerMinute).toString().padStart(2, '0')}"
}

@Composable
private fun TextBubble(content: String) {
    Surface(
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = settingsSubtleBackground,
    ) {
        Text(
            text = content,
            modifier = Modifier.padding(CozeTokens.Spacing.s3),
            color = settingsPrimaryText,
            style = CozeTokens.Typography.sm14.copy(lineHeight = 21.sp),
        )
    }
}
