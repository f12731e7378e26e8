package com.elroren.feature.listening

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.size
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/** Shared composable lambdas for timeline marker navigation. */
internal object ComposableSingletonsListeningMinuteMarkerNavigation {
  /** Upward chevron icon for marker navigation. */
  val chevronUpIcon: @Composable () -> Unit =
    {
      Icon(
        imageVector = CozeIcons.chevronUp,
        contentDescription = null,
        modifier = Modifier.size(CozeTokens.Spacing.app(20)),
        tint = CozeTheme.colorScheme.text1,
      )
    }

  /** Downward chevron icon for marker navigation. */
  val chevronDownIcon: @Composable () -> Unit =
    {
      Icon(
        imageVector = CozeIcons.chevronDown,
        contentDescription = null,
        modifier = Modifier.size(CozeTokens.Spacing.app(20)),
        tint = CozeTheme.colorScheme.text1,
      )
    }
}
