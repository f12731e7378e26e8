package com.elroren.feature.chat

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.painter.Painter

@Suppress("UnusedReceiverParameter", "UNUSED_PARAMETER")
internal object ComposableSingletons_VideoProjectMessageCardsPreview_androidKt_lambda_1031848391_1_2 : Function3<String, Composer, Int, Painter?> {

    override fun invoke(it: String, composer: Composer, changed: Int): Painter? {
        composer.startReplaceGroup(-2021948517)
        if (isTraceInProgress()) {
            traceEventStart(-2021948517, changed, -1, "com.elroren.feature.chat.ComposableSingletons\$VideoProjectMessageCardsPreview_androidKt.lambda\$1031848391.<anonymous>.<anonymous> (VideoProjectMessageCardsPreview.android.kt:151)")
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceGroup()
        // Null is returned only after the group is closed, so the group stays balanced even though
        // no painter exists.
        return null
    }
}
