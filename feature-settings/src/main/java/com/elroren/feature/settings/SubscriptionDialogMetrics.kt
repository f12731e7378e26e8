/*
 * Size constants for the subscription dialog: the card's maximum width and its default inner
 * padding.
 */
package com.elroren.feature.settings

import com.elroren.ui.theme.CozeTokens

internal object SubscriptionDialogMetrics {
  val MaxWidth = CozeTokens.Spacing.app(280)
  val ContentPadding = CozeTokens.Spacing.app(20)
}
