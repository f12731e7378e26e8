package com.elroren.feature.plugin.runtime

// The back gesture completes once it has moved at least 10px and is either fast enough
// or has crossed 30% of the width.
fun shouldCompletePluginRuntimeBackGesture(
    distance: Float,
    velocityX: Float,
    width: Float,
): Boolean {
    // Under 10px never completes, however fast the velocity.
    if (distance < 10f) {
        return false
    }
    // Both limits are inclusive: velocity 400 or more completes, and with width 1000, distance 300
    // completes.
    return !(velocityX < 400f) || !(distance < width * 0.3f)
}

// The composer is hidden while a page is active and the keyboard is open for something other than the composer.
fun shouldHidePluginRuntimeComposer(
    hasActivePage: Boolean,
    keyboardHeight: Int,
    composerFocused: Boolean,
): Boolean = hasActivePage && keyboardHeight > 0 && !composerFocused
