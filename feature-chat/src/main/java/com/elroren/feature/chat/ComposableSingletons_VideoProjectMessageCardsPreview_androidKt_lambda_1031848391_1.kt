package com.elroren.feature.chat

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

@Suppress("UnusedReceiverParameter", "UNUSED_PARAMETER")
internal object ComposableSingletons_VideoProjectMessageCardsPreview_androidKt_lambda_1031848391_1 : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(1031848391, changed, -1, "com.elroren.feature.chat.ComposableSingletons\$VideoProjectMessageCardsPreview_androidKt.lambda\$1031848391.<anonymous> (VideoProjectMessageCardsPreview.android.kt:127)")
            }
            // The failed track leaves all three positional strings blank, so the preview includes
            // an entry that carries nothing but its status, error text and progress.
            val content = ChatVideoProjectContent(
                type = ChatVideoProjectMessageType.Audio,
                audios = listOf(
                    ChatVideoProjectAudio(
                        "fixture://audio-success",
                        "",
                        "旁白配音.mp3",
                        status = ChatVideoProjectMediaStatus.Succeeded,
                        errorText = "",
                        progress = 1.0
                    ),
                    ChatVideoProjectAudio(
                        "",
                        "",
                        "",
                        status = ChatVideoProjectMediaStatus.Failed,
                        errorText = "音频生成失败，未消耗积分",
                        progress = 0.0
                    )
                )
            )
            // The remembered lambda is stored once in this group's slot, so later recompositions
            // reuse it instead of allocating a new handler.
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
                ComposableSingletons_VideoProjectMessageCardsPreview_androidKt_lambda_1031848391_1_2,
                composer = composer,
                changed2 = 432
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Keeps the previous output when the low bits of changed show nothing changed.
            composer.skipToGroupEnd()
        }
    }
}
