package com.elroren.feature.chat

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.painter.Painter

/**
 * Ignores every key and opens no group, so it always yields null.
 */
@Suppress("UnusedReceiverParameter", "UNUSED_PARAMETER")
internal object ComposableSingletons_VideoProjectMessageCardsPreview_androidKt_4_2 : Function3<String, Composer, Int, Painter?> {

    // Preview fixtures have no images to load.
    override fun invoke(it: String, composer: Composer, changed: Int): Painter? = null
}
