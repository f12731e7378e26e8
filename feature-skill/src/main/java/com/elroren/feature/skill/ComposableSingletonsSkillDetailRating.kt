package com.elroren.feature.skill

import androidx.compose.runtime.Composable

internal object ComposableSingletonsSkillDetailRatingKt {
  /**
   * Both lambdas emit nothing, so passing one leaves a composable slot empty.
   */
  val `lambda$1132066417`: @Composable () -> Unit = { }

  val `lambda$1427755894`: @Composable () -> Unit = { }
}
