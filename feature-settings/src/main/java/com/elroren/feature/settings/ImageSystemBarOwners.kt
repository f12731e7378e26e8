/*
 * Holds a baseline system bar style plus insertion-ordered styles keyed by any object.
 */
package com.elroren.feature.settings

internal class ImageSystemBarOwners(
    val baseline: ImageSystemBarStyle,
) {
    val styles = linkedMapOf<Any, ImageSystemBarStyle>()
}
