/*
 * Draws the manage-agents dialog of a skill and the row used for each agent in it. The dialog only
 * wraps the body in an always-visible alert inside an overlay portal, passing every list, flag and
 * callback straight through. Each row shows the agent's avatar in a small circle, its name, an
 * optional action button and a trailing button. Both buttons share one enabled flag, and only the
 * trailing one can show busy.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.skill.SkillAgentBinding
import com.elroren.domain.skill.SkillSummary
import com.elroren.ui.components.alert.CozeAlert
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.components.foundation.CozeSameWindowOverlayPortal
import com.elroren.ui.theme.CozeTokens

/**
 * The "manage agents" dialog of one of the user's skills, drawing [SkillAgentManagementDialogBody]
 * in an alert: the agents it is added to (use it there or remove it), then the other agents (add
 * it). The row named by [bindingLoadingKey] ("install:ID" or "remove:ID") shows it busy.
 */
@Composable
internal fun SkillAgentManagementDialog(
    icons: SkillIcons,
    renderSkillImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    skill: SkillSummary,
    notInstalledAgents: List<SkillAgentBinding>,
    bindingLoadingKey: String?,
    hasMoreAgents: Boolean,
    loadingMoreAgents: Boolean,
    onLoadMoreAgents: () -> Unit,
    onUse: (SkillAgentBinding) -> Unit,
    onRemove: (SkillAgentBinding) -> Unit,
    onInstall: (SkillAgentBinding) -> Unit,
    onDismiss: () -> Unit,
) {
    CozeSameWindowOverlayPortal {
        // visible is fixed to true, so the alert shows whenever this composable is in the
        // composition; the body function is called with the arguments, and the lambda it returns
        // is invoked at once inside content.
        CozeAlert(
            visible = true,
            onDismiss = onDismiss,
            title = "管理 Agent",
            message = skill.name,
            content = {
                SkillAgentManagementDialogBody(
                    skill, icons, renderSkillImage, bindingLoadingKey, onUse, onRemove,
                    notInstalledAgents, onInstall, hasMoreAgents, loadingMoreAgents, onLoadMoreAgents,
                )()
            },
        )
    }
}

/**
 * actionTitle defaults to null and onAction to a no-op, so a row without a second action shows
 * only the trailing button.
 */
@Composable
internal fun SkillAgentManagementRow(
    icons: SkillIcons,
    renderSkillImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    agent: SkillAgentBinding,
    loading: Boolean,
    enabled: Boolean,
    trailingActionTitle: String,
    onTrailingAction: () -> Unit,
    actionTitle: String? = null,
    onAction: () -> Unit = {},
) {
    // The row fills the width and centres its children vertically, so the avatar, the name and the
    // buttons line up.
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = CozeTokens.Spacing.s2),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Surface(modifier = Modifier.size(32.dp), shape = CircleShape, color = SkillSubtleBackground) {
            // The avatar URL, a modifier that fills the circle and a composable built from icons
            // are all handed to the caller's image renderer.
            renderSkillImage(agent.avatarUrl, Modifier.fillMaxSize(), skillAgentManagementRowIcon(icons))
        }
        // A blank name falls back to a fixed label. weight(1f) gives the name all width the
        // buttons leave, and a long name is cut to one line with an ellipsis.
        Text(
            text = agent.name.ifBlank { "未命名 Agent" },
            modifier = Modifier.weight(1f),
            color = SkillPrimaryText,
            style = CozeTokens.Typography.sm14,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        actionTitle?.let {
            // This button shares enabled with the trailing one but never shows loading, so a busy
            // row disables both.
            CozeButton(onClick = onAction, enabled = enabled, variant = ButtonVariant.Secondary, size = ButtonSize.Small) {
                CozeButtonText(it)
            }
        }
        CozeButton(
            onClick = onTrailingAction,
            enabled = enabled,
            loading = loading,
            variant = ButtonVariant.Outline,
            size = ButtonSize.Small,
        ) { CozeButtonText(trailingActionTitle) }
    }
}
