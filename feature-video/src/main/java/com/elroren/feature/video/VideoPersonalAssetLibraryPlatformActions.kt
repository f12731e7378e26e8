package com.elroren.feature.video

/**
 * Equality compares the lambda, so two instances are equal only when the lambdas are equal.
 */
data class VideoPersonalAssetLibraryPlatformActions(
    val requestLocalFiles: () -> Unit,
)
