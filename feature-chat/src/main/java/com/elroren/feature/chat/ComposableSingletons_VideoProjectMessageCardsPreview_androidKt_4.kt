/*
 * Renders an Action-type video-project chat message as a preview, with a fixed action label and a
 * true flag, a remembered no-op route-click handler and a painter provider that always yields
 * null. Each call either draws the content, wrapped in optional trace events, or lets the composer
 * skip the whole group and keep what it drew before.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

@Suppress("UnusedReceiverParameter", "UNUSED_PARAMETER")
internal object ComposableSingletons_VideoProjectMessageCardsPreview_androidKt_4 : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // With changed = 2 the low two bits are 2, so the first argument is false and the composer
        // may skip; with changed = 0 it is true and the body runs.
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(-619015776, changed, -1, "com.elroren.feature.chat.ComposableSingletons\$VideoProjectMessageCardsPreview_androidKt.lambda\$-619015776.<anonymous> (VideoProjectMessageCardsPreview.android.kt:37)")
            }
            val content = ChatVideoProjectContent(
                type = ChatVideoProjectMessageType.Action,
                action = ChatVideoProjectAction("正在生成第 2 个分镜", true)
            )
            composer.startReplaceGroup(1849434622)
            var rememberedRouteClick = composer.rememberedValue()
            // The no-op handler is created only on the first pass and reused afterwards, so
            // recompositions pass the same instance to the message content.
            if (rememberedRouteClick === Composer.Empty) {
                rememberedRouteClick = { _: ChatAttachmentRoute -> }
                composer.updateRememberedValue(rememberedRouteClick)
            }
            @Suppress("UNCHECKED_CAST")
            val onRouteClick = rememberedRouteClick as (ChatAttachmentRoute) -> Unit
            composer.endReplaceGroup()
            ChatVideoProjectMessageContent(
                content,
                true,
                onRouteClick,
                ComposableSingletons_VideoProjectMessageCardsPreview_androidKt_4_2,
                composer = composer,
                changed2 = 432
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
