/*
 * Stores a composable showing a CozeInfiniteList with hasMore set to false, passing a shared
 * composable as its loading content.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable
import com.elroren.ui.components.infinitelist.CozeInfiniteList

@Suppress("TestFunctionName")
internal object DisplayParityScreenLambda1260099746 {
  var f1260099746: @Composable () -> Unit =
      @Composable {
        // take(5) caps the rows at five, or fewer if DisplayRows is shorter.
        CozeInfiniteList(
            items = DisplayRows.take(5),
            hasMore = false,
            loadingContent = ComposableSingletons.DisplayParityScreenKt.lambda_729920502)
      }
}
