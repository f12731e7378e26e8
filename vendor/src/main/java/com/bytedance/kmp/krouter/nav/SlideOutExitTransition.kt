/*
 * Builds the pop-exit transition that removes the top page when navigating back; KNavHost passes
 * 300.
 */
package com.bytedance.kmp.krouter.nav

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideOutHorizontally
import androidx.navigation.NavBackStackEntry

/**
 * Slides the exiting page out to the right over [defaultAnimation] milliseconds.
 */
internal class SlideOutExitTransition(private val defaultAnimation: Int) :
  Function1<AnimatedContentTransitionScope<NavBackStackEntry>, ExitTransition> {

  override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
    // The target offset equals the full width: in a 1080 px wide container the page moves from x =
    // 0 to 1080, ending fully off the right edge.
    return slideOutHorizontally(
      animationSpec = tween(defaultAnimation),
      targetOffsetX = ExitOffsetIdentity
    )
  }
}
