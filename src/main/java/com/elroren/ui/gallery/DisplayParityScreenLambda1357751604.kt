/*
 * Stores a composable that draws a read-only CozeRate fixed at value 3, with the star size taken
 * from its String argument.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable
import com.elroren.ui.components.rate.CozeRate
import com.elroren.ui.theme.CozeTokens

@Suppress("TestFunctionName")
internal object DisplayParityScreenLambda1357751604 {
  /**
   * percent.toInt() throws NumberFormatException for non-integer text such as "1.5"; the resulting
   * Int goes to CozeTokens.Spacing.app to give the star size.
   */
  var f1357751604: @Composable (String) -> Unit =
      @Composable { percent ->
        CozeRate(
            value = 3f, readOnly = true, starSize = CozeTokens.Spacing.app(percent.toInt()))
      }
}
