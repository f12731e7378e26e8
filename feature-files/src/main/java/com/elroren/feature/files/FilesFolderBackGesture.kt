/*
 * Decides whether a horizontal back swipe on a folder completes. The swipe must travel at least 10
 * units, and then either move fast enough or cross 30% of the screen width.
 */
package com.elroren.feature.files

internal const val FilesFolderBackGestureMinimumDistance = 10f
internal const val FilesFolderBackGestureVelocityThreshold = 400f
internal const val FilesFolderBackGestureDistanceRatio = 0.3f

internal fun shouldCompleteFilesFolderBackGesture(
    deltaX: Float,
    velocityX: Float,
    screenWidth: Float,
): Boolean {
    if (deltaX < FilesFolderBackGestureMinimumDistance) return false
    // A non-positive width rejects the swipe. For width 1000, a deltaX of 300 completes at any
    // velocity, while a deltaX of 250 needs a velocity of 400 or more.
    val width = screenWidth.takeIf { it > 0f } ?: return false
    val releasedBelowDistance =
        deltaX < width * FilesFolderBackGestureDistanceRatio
    return velocityX >= FilesFolderBackGestureVelocityThreshold ||
        !releasedBelowDistance
}
