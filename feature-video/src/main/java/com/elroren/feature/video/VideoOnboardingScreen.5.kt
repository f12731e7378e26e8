package com.elroren.feature.video

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.delay

@Composable
fun VideoOnboardingScreen(
    onBack: () -> Unit,
    onOpenDetail: () -> Unit,
    onStartCreate: () -> Unit,
    autoPlay: Boolean = true,
) {
    var stage by remember { mutableStateOf(VideoOnboardingStage.Video) }
    var introShown by remember { mutableStateOf(true) }

    var roundIndex by remember { mutableIntStateOf(0) }
    // Bumped on every new demo so that message ids from an earlier run never repeat.
    var flowRunId by remember { mutableIntStateOf(0) }
    var flowDone by remember { mutableStateOf(false) }
    var skipToEnd by remember { mutableStateOf(false) }
    var visibleMessages by remember { mutableStateOf<List<FlowMessage>>(emptyList()) }
    var scriptSheetOpen by remember { mutableStateOf(false) }
    var previewUrl by remember { mutableStateOf<String?>(null) }
    val scrollState = rememberScrollState()

    // 第二阶段：有新消息时自动滚到最底
    LaunchedEffect(stage, visibleMessages.size) {
        if (stage == VideoOnboardingStage.Flow) {
            scrollState.animateScrollTo(scrollState.maxValue)
        }
    }

    // 第二阶段驱动整段流程
    LaunchedEffect(stage, roundIndex, flowRunId) {
        if (stage != VideoOnboardingStage.Flow) return@LaunchedEffect
        // skipToEnd is not a key, so it is read only when stage, roundIndex or flowRunId change
        // and the effect starts again.
        if (skipToEnd) return@LaunchedEffect
        val round = DemoRounds[roundIndex]
        flowDone = false
        // This appends, so earlier rounds stay on screen above the new one. Only onStartFlow and
        // onPrev empty the list.
        visibleMessages = visibleMessages + FlowMessage.User(round.userText)
        round.messages.forEachIndexed { msgIndex, msg ->
            val delayMs = when (msgIndex) {
                0 -> 300L
                1 -> 1800L
                2 -> 300L
                else -> 1800L
            }
            delay(delayMs)
            // The id joins run, round and message index, so the update below marks only this
            // message, never one with the same index from another round or run (e.g. "2-1-3").
            val id = "$flowRunId-$roundIndex-$msgIndex"
            visibleMessages = visibleMessages + FlowMessage.Agent(
                id = id,
                message = msg,
                hideHeader = msgIndex > 0,
                actionDone = false,
            )
            // 动作消息延后一秒标记为已完成
            if (msg is DemoMessage.Action) {
                delay(1000L)
                // Mapping keeps the list size, so marking an action done does not trigger the
                // auto-scroll effect.
                visibleMessages = visibleMessages.map {
                    if (it is FlowMessage.Agent && it.id == id) it.copy(actionDone = true) else it
                }
            }
        }
        flowDone = true
    }

    when (stage) {
        VideoOnboardingStage.Video -> IntroVideoStage(
            introShown = introShown,
            autoPlay = autoPlay,
            onHide = { introShown = false },
            onBack = onBack,
            onStartFlow = {
                // 从第一轮开始新的一次演示
                stage = VideoOnboardingStage.Flow
                roundIndex = 0
                flowRunId += 1
                flowDone = false
                skipToEnd = false
                visibleMessages = emptyList()
            },
            onStartCreate = onStartCreate,
        )

        // 第二阶段：演示消息列表 + 底部按钮
        else -> Column(
            modifier = Modifier
                .fillMaxSize()
                .background(settingsPageBackground),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            OnboardingFlowHeader(
                onBack = onBack,
                onOpenDetail = onOpenDetail,
            )

            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(scrollState)
                    .padding(horizontal = CozeTokens.Spacing.S4, vertical = CozeTokens.Spacing.S4),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.S4),
                horizontalAlignment = Alignment.Start,
            ) {
                visibleMessages.forEach { item ->
                    when (item) {
                        is FlowMessage.User -> UserMessage(text = item.text)
                        is FlowMessage.Agent -> AiMessage(
                            message = item.message,
                            hideHeader = item.hideHeader,
                            actionDone = item.actionDone,
                            onOpenScript = { scriptSheetOpen = true },
                            onPreview = { url -> previewUrl = url },
                        )
                    }
                }
            }

            // roundIndex stays within 0..lastIndex because onNext only increments it below
            // lastIndex.
            val round = DemoRounds[roundIndex]
            FlowFooter(
                nextCta = round.nextCta,
                introShown = flowDone,
                isLast = roundIndex == DemoRounds.lastIndex,
                onNext = {
                    // 未演完时跳过；演完后切下一轮，最后一轮则开始创作
                    if (!flowDone) {
                        skipToEnd = true
                    } else if (roundIndex < DemoRounds.lastIndex) {
                        roundIndex += 1
                        skipToEnd = false
                    } else {
                        onStartCreate()
                    }
                },
                onPrev = {
                    // 跳过当前剩余演示并回到第一个话题
                    if (roundIndex == 0 && flowDone) {
                        skipToEnd = false
                        visibleMessages = emptyList()
                        roundIndex = 0
                        flowDone = false
                    } else {
                        // With skipToEnd set, the restart on roundIndex returns at once, so round
                        // 0 is not replayed. flowDone is true, so the next press of Next moves on
                        // to round 1.
                        skipToEnd = true
                        roundIndex = 0
                        flowDone = true
                        visibleMessages = emptyList()
                    }
                },
            )
        }
    }

    if (scriptSheetOpen) {
        ScriptDetailSheet(onClose = { scriptSheetOpen = false })
    }
    previewUrl?.let { url ->
        ImagePreviewSheet(url = url, onClose = { previewUrl = null })
    }
}
