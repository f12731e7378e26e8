/*
 * Supplies a fixed run-mode title to ChatAgentToolsSectionTitle, usable only within lazy list
 * items.
 */
package com.elroren.inputarea

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.ChatAgentRunModeTitle() {
    ChatAgentToolsSectionTitle("运行模式")
}
