package com.elroren.feature.chat

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.elroren.domain.conversation.MessageAttachment

@Suppress("UnusedReceiverParameter", "UNUSED_PARAMETER")
internal object ComposableSingletons_VideoProjectMessageCardsPreview_androidKt_5 : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(-733571741, changed, -1, "com.elroren.feature.chat.ComposableSingletons\$VideoProjectMessageCardsPreview_androidKt.lambda\$-733571741.<anonymous> (VideoProjectMessageCardsPreview.android.kt:227)")
            }
            val attachment = MessageAttachment(
                "赛事前瞻分镜.cvs",
                "fixture://video-script.cvs"
            )
            // The replace group must be closed by endReplaceGroup before the attachment is
            // emitted, so the cached lambda keeps its own slot across recompositions.
            composer.startReplaceGroup(1849434622)
            var rememberedDownload = composer.rememberedValue()
            if (rememberedDownload === Composer.Empty) {
                rememberedDownload = { }
                composer.updateRememberedValue(rememberedDownload)
            }
            @Suppress("UNCHECKED_CAST")
            val onDownload = rememberedDownload as () -> Unit
            composer.endReplaceGroup()
            VideoProjectFileAttachment(
                attachment,
                onDownload,
                null,
                ComposableSingletons_VideoProjectMessageCardsPreview_androidKt_5_2,
                composer = composer,
                changed2 = 432
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Reached when the low two bits of changed are 2, for example changed = 2, and the
            // composer allows skipping.
            composer.skipToGroupEnd()
        }
    }
}
