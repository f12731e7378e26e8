package com.elroren.feature.listening

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.elroren.ui.theme.CozeTheme

/** Shared composable lambdas for the minute audio controls. */
internal object ComposableSingletonsListeningMinuteAudioControls {
  /** Title for the playback speed options. */
  val playbackSpeedTitle: @Composable () -> Unit =
    {
      Text(
        text = "倍数播放",
        color = CozeTheme.colorScheme.text1,
        fontSize = 18.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 20.sp,
      )
    }
}
