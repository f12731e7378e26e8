/*
 * Passes one fixed section title to ChatAgentToolsSectionTitle inside a lazy list item.
 */
package com.elroren.inputarea

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.ChatAgentAssistTitle() {
    ChatAgentToolsSectionTitle("辅助")
}
