/*
 * Hands its fixed title to ChatAgentToolsSectionTitle, so it only runs inside LazyItemScope
 * content.
 */
package com.elroren.inputarea

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.ChatAgentCollaborationModeTitle() {
    ChatAgentToolsSectionTitle("协作模式")
}
