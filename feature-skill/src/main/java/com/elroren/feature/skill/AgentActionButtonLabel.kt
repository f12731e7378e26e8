/*
 * Draws the label inside one agent's action button. It shows a small spinner while this agent's
 * action is loading. Otherwise it shows text picked from the shared install-status flags, or the
 * button text.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.button.CozeButtonText

private class AgentActionButtonLabel(
    private val agentKey: String,
    private val actionButtonText: String?,
    private val action: SkillAgentAction,
    private val actionLoadingAgentKey: MutableState<String?>,
    private val resolvingInstallStatus: MutableState<Boolean>,
    private val installStatusLoadFailed: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // The spinner appears only when the shared loading key equals this row's agentKey, so a
        // pending action on one agent leaves the other rows showing text.
        if (actionLoadingAgentKey.value == agentKey) {
            CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                color = SkillPrimaryText,
                strokeWidth = 2.dp
            )
        } else {
            CozeButtonText(
                when {
                    resolvingInstallStatus.value -> "加载中"
                    installStatusLoadFailed.value -> "状态异常"
                    else -> actionButtonText ?: action.buttonText
                }
            )
        }
    }
}
