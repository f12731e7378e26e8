package com.elroren.feature.chat

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.painter.Painter

@Suppress("UnusedReceiverParameter", "UNUSED_PARAMETER")
internal object ComposableSingletons_VideoProjectMessageCardsPreview_androidKt_5_2 : Function3<String, Composer, Int, Painter?> {

    override fun invoke(it: String, composer: Composer, changed: Int): Painter? {
        // The start and end group calls must stay paired even though nothing is emitted between
        // them, or the composer's group structure breaks.
        composer.startReplaceGroup(-640100212)
        if (isTraceInProgress()) {
            traceEventStart(-640100212, changed, -1, "com.elroren.feature.chat.ComposableSingletons\$VideoProjectMessageCardsPreview_androidKt.lambda\$-733571741.<anonymous>.<anonymous> (VideoProjectMessageCardsPreview.android.kt:234)")
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceGroup()
        return null
    }
}
