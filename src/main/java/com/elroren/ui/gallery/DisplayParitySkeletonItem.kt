package com.elroren.ui.gallery

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// List item holding the Skeleton section.
internal val skeletonSectionItem: @Composable LazyItemScope.() -> Unit = {
  DisplaySection("Skeleton", ComposableSingletonsDisplayParityScreenKt.skeletonSamples)
}
