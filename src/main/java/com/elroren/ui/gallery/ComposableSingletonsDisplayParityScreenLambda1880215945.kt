/*
 * Provides a lazy-list item that wraps the DuxRatings sample in a titled DisplaySection, taking
 * its body from another shared lambda.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
internal val ComposableSingletonsDisplayParityScreenLambda1880215945: @Composable LazyItemScope.() -> Unit = {
    DisplaySection(title = "DuxRatings", content = ComposableSingletonsDisplayParityScreenLambda464616346)
}
