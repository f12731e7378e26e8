/*
 * Lazy-list item content that draws a fixed section title by delegating entirely to the shared
 * AgentToolsSectionTitle.
 */
package com.elroren.inputarea

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object RunModeTitleItem : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        AgentToolsSectionTitle("运行模式")
    }
}
