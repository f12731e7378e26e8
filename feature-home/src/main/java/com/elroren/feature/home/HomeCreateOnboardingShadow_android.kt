package com.elroren.feature.home

/**
 * Android never draws the elevation shadow.
 */
internal actual val shouldDrawHomeCreateOnboardingElevationShadow: Boolean = false
