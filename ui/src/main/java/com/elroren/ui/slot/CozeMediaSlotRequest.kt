/*
 * Describes media to present: its source, an optional title and poster, a start offset and which
 * controls to show.
 */
package com.elroren.ui.slot

import com.bytedance.kmp.image.options.KImageSource

data class CozeMediaSlotRequest(
    val source: CozeMediaSlotSource,
    val title: String = "",
    val poster: KImageSource? = null,
    val startPositionMillis: Long = 0L,
    val controls: Set<CozeMediaControl> = CozeMediaControl.defaults,
) {
    init {
        // A start of 0 passes, while -1 throws IllegalArgumentException.
        require(startPositionMillis >= 0L) {
            "Media start position must not be negative."
        }
    }
}
