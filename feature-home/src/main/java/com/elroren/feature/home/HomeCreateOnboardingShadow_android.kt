/*
 * A fixed false flag that controls the create-onboarding elevation shadow.
 */
package com.elroren.feature.home

internal val shouldDrawHomeCreateOnboardingElevationShadow: Boolean = false
