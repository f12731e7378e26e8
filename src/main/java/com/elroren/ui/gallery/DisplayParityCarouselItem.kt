/*
 * Supplies a lazy list item that shows the carousel indicator sample inside a titled display
 * section.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal val DisplayParityCarouselItem: @Composable LazyItemScope.() -> Unit = {
    DisplaySection(
        "Carousel Indicators",
        DisplayParityCarouselIndicators
    )
}
