package com.elroren.feature.listening

import androidx.compose.runtime.Composable
import com.elroren.ui.components.button.CozeButtonText

/** Shared composable lambdas for the minute download sheet. */
internal object ComposableSingletonsListeningMinuteDownloadSheet {
  /** Cancel button label for the download sheet. */
  val cancelLabel: @Composable () -> Unit =
    {
      CozeButtonText("取消")
    }
}
