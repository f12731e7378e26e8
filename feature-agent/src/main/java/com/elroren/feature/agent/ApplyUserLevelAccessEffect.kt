/*
 * Recomputes the shared multimodal config's agent model access for the given user level, which may
 * be null, and writes it back.
 */
package com.elroren.feature.agent

import androidx.compose.runtime.MutableState
import com.elroren.inputarea.MultimodalModelSelectConfig

internal suspend fun applyUserLevelAccess(
    currentUserLevel: Int?,
    multimodalConfig: MutableState<MultimodalModelSelectConfig>,
) {
    multimodalConfig.value = multimodalConfig.value.withAgentMultimodalModelAccess(currentUserLevel)
}
