package com.elroren.feature.chat

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.painter.Painter

@Suppress("UnusedReceiverParameter", "UNUSED_PARAMETER")
internal object ComposableSingletons_VideoProjectMessageCardsPreview_androidKt_7_2 : Function3<String, Composer, Int, Painter?> {

    override fun invoke(it: String, composer: Composer, changed: Int): Painter? {
        composer.startReplaceGroup(393492156)
        if (isTraceInProgress()) {
            traceEventStart(393492156, changed, -1, "com.elroren.feature.chat.ComposableSingletons\$VideoProjectMessageCardsPreview_androidKt.lambda\$-847678232.<anonymous>.<anonymous> (VideoProjectMessageCardsPreview.android.kt:123)")
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        // The group is closed before returning so the composer sees a balanced structure.
        composer.endReplaceGroup()
        return null
    }
}
