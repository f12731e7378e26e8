package com.elroren.ui.gallery

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// List item holding the ProgressIndicators section.
internal val progressIndicatorsSectionItem: @Composable LazyItemScope.() -> Unit = {
  DisplaySection("ProgressIndicators", ComposableSingletonsDisplayParityScreenKt.progressIndicatorSamples)
}
