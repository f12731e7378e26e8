/*
 * Supplies the exit transition for the page being covered on forward navigation, leaving it in
 * place instead of animating it.
 */
package com.bytedance.kmp.krouter.nav

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

/**
 * Keeps the exiting page until the running transitions have finished.
 */
internal object KeepUntilExitTransition :
  Function1<AnimatedContentTransitionScope<NavBackStackEntry>, ExitTransition> {
  override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
    // The scope goes unused; every entry gets the same fixed transition.
    return with(scope) { ExitTransition.KeepUntilTransitionsFinished }
  }
}
