package com.elroren.feature.listening

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elroren.ui.components.button.CozeButtonText

/** Shared composable lambdas for first-listening onboarding. */
internal object ComposableSingletonsListeningFirstOnboardingScreen {
  /** Button label for starting to listen directly. */
  val startListeningLabel: @Composable () -> Unit =
    {
      CozeButtonText("直接开始旁听")
    }

  /** Onboarding preview drawn with the given modifier. */
  val onboardingPreview: @Composable (Modifier) -> Unit =
    { modifier ->
      ListeningOnboardingPreview(modifier)
    }
}
