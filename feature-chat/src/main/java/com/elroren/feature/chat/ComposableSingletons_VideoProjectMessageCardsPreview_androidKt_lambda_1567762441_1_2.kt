package com.elroren.feature.chat

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.painter.Painter

@Suppress("UnusedReceiverParameter", "UNUSED_PARAMETER")
internal object ComposableSingletons_VideoProjectMessageCardsPreview_androidKt_lambda_1567762441_1_2 : Function3<String, Composer, Int, Painter?> {

    override fun invoke(it: String, composer: Composer, changed: Int): Painter? {
        composer.startReplaceGroup(-1486034467)
        // traceEventStart runs only when tracing is active and is always followed by traceEventEnd
        // under the same check, so the span can never be left open.
        if (isTraceInProgress()) {
            traceEventStart(-1486034467, changed, -1, "com.elroren.feature.chat.ComposableSingletons\$VideoProjectMessageCardsPreview_androidKt.lambda\$1567762441.<anonymous>.<anonymous> (VideoProjectMessageCardsPreview.android.kt:77)")
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceGroup()
        return null
    }
}
