/*
 * Builds carousel test tags, so item(2) appends "-item-2" to the Root tag.
 */
package com.elroren.feature.settings

object ClawImageCarouselTestTags {
    const val Root = "claw-image-carousel"

    fun item(index: Int): String = "$Root-item-$index"
}
