package com.elroren.feature.chat

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

import com.elroren.ui.theme.CozeTheme

@Suppress("UnusedReceiverParameter", "UNUSED_PARAMETER")
internal object ComposableSingletons_VideoProjectMessageCardsPreview_androidKt_6 : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(-773387251, changed, -1, "com.elroren.feature.chat.ComposableSingletons\$VideoProjectMessageCardsPreview_androidKt.lambda\$-773387251.<anonymous> (VideoProjectMessageCardsPreview.android.kt:162)")
            }
            // fillMaxSize makes the background cover the whole preview area instead of wrapping
            // its content, and the color is read from the theme each time the body runs.
            Surface(
                modifier = Modifier.fillMaxSize(),
                content = `ComposableSingletons$VideoProjectMessageCardsPreview_androidKt`.`lambda$691603017`,
                color = CozeTheme.colorScheme.bg2,
                composer = composer,
                changed1 = 1572870,
                changed2 = 58
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping leaves the previously emitted Surface in place.
            composer.skipToGroupEnd()
        }
    }
}
