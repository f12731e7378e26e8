/*
 * Keeps two separate empty lambdas, each drawing nothing when passed to a composable slot.
 */
package com.elroren.feature.skill

import androidx.compose.runtime.Composable

internal object ComposableSingletonsSkillDetailRatingKt {
  val firstEmptySlot: @Composable () -> Unit = { }

  val secondEmptySlot: @Composable () -> Unit = { }
}
