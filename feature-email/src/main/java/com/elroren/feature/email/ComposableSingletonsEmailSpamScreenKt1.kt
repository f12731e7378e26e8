/*
 * Draws the shieldOff icon centred in a Box, tinted EmailPrimaryText and sized by the s4 spacing
 * token. Being a top-level value, it is one lambda shared by all callers.
 */
package com.elroren.feature.email

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

internal val ComposableSingletonsEmailSpamScreenKt1: @Composable () -> Unit = {
  Box(
    modifier = Modifier,
    contentAlignment = Alignment.Center
  ) {
    // The null contentDescription makes accessibility services skip this icon.
    Icon(
      imageVector = CozeIcons.shieldOff,
      contentDescription = null,
      modifier = Modifier.size(CozeTokens.Spacing.s4),
      tint = EmailPrimaryText
    )
  }
}
