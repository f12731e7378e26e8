/*
 * Draws a centered, width-capped dialog card inside a CozeDialog, with an optional full-window
 * scrim and an optional overlay drawn above the card. The caller's content goes into a padded
 * Column inside a Surface. The Surface sits in a BoxWithConstraints, whose measured height can
 * limit the card's height. The outer Box paints the scrim and places fullScreenOverlay last, so
 * the overlay draws on top of everything. Whether scrimColor is null sets the dialog properties,
 * the window style call and the background drawn here.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.foundation.CozeDialog
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Used for both the Surface clip and its shadow, so the shadow outline matches the card's corners.
 */
val SubscriptionDialogDefaultShape = RoundedCornerShape(CozeTokens.Spacing.app(18))

@Composable
fun SubscriptionDialogFrame(
  onDismiss: () -> Unit,
  shape: Shape = SubscriptionDialogDefaultShape,
  surfaceColor: Color = CozeTheme.colorScheme.sidebarBackground,
  scrimColor: Color? = null,
  contentPadding: PaddingValues = PaddingValues(SubscriptionDialogMetrics.ContentPadding),
  maximumHeightInset: Dp? = null,
  fullScreenOverlay: @Composable BoxScope.() -> Unit = {},
  content: @Composable ColumnScope.() -> Unit
) {
  CozeDialog(
    onDismissRequest = onDismiss,
    properties = subscriptionDialogProperties(useCustomScrim = scrimColor != null)
  ) {
    // This uses the same null check as the properties above, so the two must change together.
    SubscriptionDialogWindowStyle(customScrim = scrimColor != null)

    Box(
      modifier = Modifier
        .fillMaxSize()
        .then(
          if (scrimColor != null) {
            // The Box fills the whole dialog window, so the scrim covers all of it, not just the
            // card.
            Modifier.background(scrimColor)
          } else {
            Modifier
          }
        ),
      contentAlignment = Alignment.TopStart
    ) {
      // This supplies maxHeight for the height cap below, and the horizontal padding keeps a
      // margin beside the card on narrow screens.
      BoxWithConstraints(
        modifier = Modifier
          .fillMaxSize()
          .padding(horizontal = CozeTokens.Spacing.app(16)),
        contentAlignment = Alignment.Center
      ) {
        // Keeps the dialog at least the given inset shorter than the available height
        val boundedDialogHeightModifier = if (maximumHeightInset != null) {
          // With maxHeight 600dp and an inset of 100dp, the cap is 500dp. An inset larger than
          // maxHeight clamps the cap to 0dp instead of going negative.
          Modifier.heightIn(
            max = (maxHeight - maximumHeightInset).coerceAtLeast(0.dp)
          )
        } else {
          Modifier
        }

        // widthIn comes before fillMaxWidth, so the card fills the width up to MaxWidth. The
        // modifier shadow is the only shadow, because the Surface elevation is 0. The offset lifts
        // the card 15 units above center.
        Surface(
          modifier = Modifier
            .widthIn(max = SubscriptionDialogMetrics.MaxWidth)
            .fillMaxWidth()
            .then(boundedDialogHeightModifier)
            .offset(y = -CozeTokens.Spacing.app(15))
            .shadow(
              elevation = CozeTokens.Spacing.app(8),
              shape = shape
            ),
          shape = shape,
          color = surfaceColor,
          elevation = 0.dp
        ) {
          Column(
            modifier = Modifier.padding(contentPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            content = content
          )
        }
      }

      // Called after the card inside the full-size Box, so it spans the window and draws over both
      // the scrim and the card.
      fullScreenOverlay()
    }
  }
}
