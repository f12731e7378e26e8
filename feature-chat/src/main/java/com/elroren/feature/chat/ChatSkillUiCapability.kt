/*
 * Contract for supplying a composable skill panel for a given request.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable

public interface ChatSkillUiCapability {
    @Composable
    public fun SkillPanel(request: ChatSkillPanelRequest)
}
