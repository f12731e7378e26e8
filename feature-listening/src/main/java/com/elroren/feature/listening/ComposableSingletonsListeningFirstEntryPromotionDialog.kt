package com.elroren.feature.listening

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** Shared composable lambdas for the first-entry listening promotion dialog. */
internal object ComposableSingletonsListeningFirstEntryPromotionDialog {
  /** Label text for starting from the promotion dialog. */
  val startNowLabel: @Composable () -> Unit =
    {
      Text(
        text = "立即开始",
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 24.sp,
      )
    }
}
