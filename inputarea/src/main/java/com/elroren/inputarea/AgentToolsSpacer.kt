/*
 * Emits an empty gap 8 dp tall. As a LazyItemScope extension, it can only be called from inside a
 * lazy-list item's content.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.AgentToolsSpacer() {
    Spacer(Modifier.height(8.dp))
}
