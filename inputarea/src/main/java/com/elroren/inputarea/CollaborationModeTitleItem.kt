/*
 * Supplies lazy-list item content that shows a fixed section title, styled only through the shared
 * AgentToolsSectionTitle composable.
 */
package com.elroren.inputarea

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object CollaborationModeTitleItem : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        AgentToolsSectionTitle("协作模式")
    }
}
