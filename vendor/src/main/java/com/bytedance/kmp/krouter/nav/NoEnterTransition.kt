/*
 * Supplies the pop-enter transition, so the page revealed when going back appears at once.
 */
package com.bytedance.kmp.krouter.nav

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

internal object NoEnterTransition :
  Function1<AnimatedContentTransitionScope<NavBackStackEntry>, EnterTransition> {
  override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
    // Ignores the scope entirely.
    return EnterTransition.Companion.None;
  }
}
