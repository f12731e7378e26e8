package com.elroren.feature.chat

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

@Suppress("UnusedReceiverParameter", "UNUSED_PARAMETER")
internal object ComposableSingletons_VideoProjectMessageCardsPreview_androidKt_7 : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(-847678232, changed, -1, "com.elroren.feature.chat.ComposableSingletons\$VideoProjectMessageCardsPreview_androidKt.lambda\$-847678232.<anonymous> (VideoProjectMessageCardsPreview.android.kt:81)")
            }
            // Only the succeeded clip carries 16000L and 5.0; the queued entry sets only the
            // eighth string and the failed entry only the seventh, while the fifth argument runs
            // 0, 1, 2 down the list.
            val content = ChatVideoProjectContent(
                type = ChatVideoProjectMessageType.Video,
                videos = listOf(
                    ChatVideoProjectVideo(
                        "fixture://video-success",
                        "",
                        "",
                        16000L,
                        0,
                        ChatVideoProjectMediaStatus.Succeeded,
                        "",
                        "",
                        5.0
                    ),
                    ChatVideoProjectVideo(
                        "fixture://video-queued",
                        "",
                        "",
                        0L,
                        1,
                        ChatVideoProjectMediaStatus.Queued,
                        "",
                        "队列前方还有 2 个任务",
                        0.0
                    ),
                    ChatVideoProjectVideo(
                        "fixture://video-failed",
                        "",
                        "",
                        0L,
                        2,
                        ChatVideoProjectMediaStatus.Failed,
                        "视频生成失败，未消耗积分",
                        "",
                        0.0
                    )
                ),
                storyboardSummary = "生成完成后可预览片段"
            )
            // Caching the no-op handler keeps the same instance across recompositions, and the
            // group must be closed before ChatVideoProjectMessageContent is called.
            composer.startReplaceGroup(1849434622)
            var rememberedRouteClick = composer.rememberedValue()
            if (rememberedRouteClick === Composer.Empty) {
                rememberedRouteClick = { _: ChatAttachmentRoute -> }
                composer.updateRememberedValue(rememberedRouteClick)
            }
            @Suppress("UNCHECKED_CAST")
            val onRouteClick = rememberedRouteClick as (ChatAttachmentRoute) -> Unit
            composer.endReplaceGroup()
            ChatVideoProjectMessageContent(
                content,
                false,
                onRouteClick,
                ComposableSingletons_VideoProjectMessageCardsPreview_androidKt_7_2,
                composer = composer,
                changed2 = 432
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Taken when the low bits of changed are 2, such as changed = 6 (6 and 3 = 2), and the
            // composer permits skipping.
            composer.skipToGroupEnd()
        }
    }
}
