package com.elroren.feature.listening

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

/** Shared composable lambdas for the expanded listening panel. */
internal object ComposableSingletonsListeningExpandedPanel {
  /** Fallback content for the speaker avatar image. */
  val speakerAvatarFallback: @Composable BoxScope.() -> Unit =
    {
      ListeningSpeakerFallback()
    }
}
