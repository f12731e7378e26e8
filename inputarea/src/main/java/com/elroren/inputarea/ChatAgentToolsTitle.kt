/*
 * Passes the fixed tools title to ChatAgentToolsSectionTitle from inside a lazy item.
 */
package com.elroren.inputarea

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.ChatAgentToolsTitle() {
    ChatAgentToolsSectionTitle("工具")
}
