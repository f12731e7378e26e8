/*
 * Builds the forward-navigation enter transition as a horizontal tween slide; KNavHost passes 300.
 */
package com.bytedance.kmp.krouter.nav

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.navigation.NavBackStackEntry

/**
 * Slides the entering page in from the right over [defaultAnimation] milliseconds.
 */
internal class SlideInEnterTransition(private val defaultAnimation: Int) :
  Function1<AnimatedContentTransitionScope<NavBackStackEntry>, EnterTransition> {

  override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
    // The initial offset equals the full width: in a 1080 px wide container the page starts at x =
    // 1080, just off the right edge, and ends at 0.
    return slideInHorizontally(
      animationSpec = tween(defaultAnimation), EnterOffsetIdentity
    )
  }
}
