/*
 * Draws one row of a lazy agent picker for a skill: a circular image, the conversation's title and
 * preview text, and then either a click on the whole row or a trailing action button. The row's
 * action comes from resolveSkillAgentAction, which uses the shared set of installed agent ids, the
 * fallback action and any forced action. All rows share the same MutableState holders. When any
 * agent key is loading, every row's control is disabled. Only the row whose key matches shows the
 * spinner.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elroren.domain.conversation.Conversation
import com.elroren.domain.skill.SkillRepository
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Carries the item list and the shared state holders that invoke reads for each index. Reading a
 * holder's .value during composition makes the row recompose when that value changes.
 */
private class SkillAgentPickerItemContent(
    private val items: List<Conversation>,
    private val fallbackAction: SkillAgentAction,
    private val forcedAction: SkillAgentAction?,
    private val onSelect: (Conversation, SkillAgentAction, String?) -> Unit,
    private val onDismiss: () -> Unit,
    private val installedAgentIds: MutableState<Set<String>>,
    private val resolvingInstallStatus: MutableState<Boolean>,
    private val installStatusLoadFailed: MutableState<Boolean>,
    private val actionLoadingAgentKey: MutableState<String?>,
    private val skillRepository: SkillRepository,
    private val skillId: String,
    private val statusRetryVersion: MutableState<Int>,
    private val renderSkillImage: AgentImageRenderer,
    private val actionResultCallbacksActive: MutableState<Boolean>,
    private val actionButtonText: String
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be valid for items, or this lookup throws.
        val item = items[index]
        // The agent id is used when present, and the session id otherwise. For example, a null
        // agentId with sessionId "s1" gives key "s1". The key is compared with
        // actionLoadingAgentKey to decide which single row shows loading.
        val actionKey = item.agentId ?: item.sessionId
        // The action is resolved again on each composition from the current installed ids, so a
        // change to the installed set can switch a row between actions.
        val action = resolveSkillAgentAction(
            agentId = item.agentId,
            installedAgentIds = installedAgentIds.value,
            fallbackAction = fallbackAction,
            forcedAction = forcedAction
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                // The whole row only acts as the button when the action is forced to Use.
                .then(
                    if (forcedAction == SkillAgentAction.Use) {
                        // The row is clickable only if skillAgentActionEnabled allows it and no
                        // row has an action in progress. onSelect receives the resolved action and
                        // agent id before the picker is dismissed.
                        Modifier.cozeClickable(
                            enabled = skillAgentActionEnabled(
                                resolvingInstallStatus = resolvingInstallStatus.value,
                                installStatusLoadFailed = installStatusLoadFailed.value
                            ) &&
                                actionLoadingAgentKey.value == null,
                            onClick = {
                                onSelect(item, action, item.agentId)
                                onDismiss()
                            }
                        )
                    } else {
                        Modifier
                    }
                )
                .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Fixed 40dp circular slot that holds the item image.
            Surface(
                modifier = Modifier.size(40.dp),
                shape = CircleShape,
                color = CozeTheme.colorScheme.greyFill2
            ) {
                // The preview string is used as the image source. "Agent" becomes the fallback
                // label when the title is blank.
                SkillAgentPickerSkillImageContent(
                    imageUrl = item.preview,
                    fallbackLabel = item.title.ifBlank { "Agent" },
                    renderSkillImage = renderSkillImage
                )
            }
            // weight(1f) gives the text column the width left over after the image and the fixed
            // 72dp button, so long text ellipsizes instead of pushing the button off the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Blank titles fall back to a fixed placeholder string, shown on a single line.
                Text(
                    text = item.title.ifBlank { "未命名 Agent" },
                    color = SkillPrimaryText,
                    style = CozeTokens.Typography.base16,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // Blank previews fall back to a placeholder, also kept to a single line.
                Text(
                    text = item.preview.ifBlank { "暂无介绍" },
                    color = SkillTertiaryText,
                    style = CozeTokens.Typography.sm14,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            // Every case other than a forced Use shows a trailing button, including a null
            // forcedAction.
            if (forcedAction != SkillAgentAction.Use) {
                // Recreate the button whenever its action or the install status changes.
                key(action, resolvingInstallStatus.value, installStatusLoadFailed.value) {
                    // Install uses the outline style, and any other action uses the secondary
                    // style. The enabled rule matches the row click. The spinner appears only when
                    // actionLoadingAgentKey equals this row's actionKey.
                    CozeButton(
                        modifier = Modifier.width(72.dp),
                        variant = if (action == SkillAgentAction.Install) {
                            ButtonVariant.Outline
                        } else {
                            ButtonVariant.Secondary
                        },
                        size = ButtonSize.Small,
                        contentPadding = PaddingValues(horizontal = CozeTokens.Spacing.s3),
                        enabled = skillAgentActionEnabled(
                            resolvingInstallStatus = resolvingInstallStatus.value,
                            installStatusLoadFailed = installStatusLoadFailed.value
                        ) &&
                            actionLoadingAgentKey.value == null,
                        loading = actionLoadingAgentKey.value == actionKey,
                        onClick = onClick@{
                            // The click handling is passed the shared state holders along with
                            // this row's key, action, agent id and skill id, so the install or use
                            // flow can update the state that every row reads.
                            onSkillAgentActionClick(
                                installedAgentIds = installedAgentIds,
                                actionLoadingAgentKey = actionLoadingAgentKey,
                                skillRepository = skillRepository,
                                agentId = item.agentId,
                                actionKey = actionKey,
                                action = action,
                                onSelect = onSelect,
                                item = item,
                                actionResultCallbacksActive = actionResultCallbacksActive,
                                skillId = skillId,
                                statusRetryVersion = statusRetryVersion,
                                onDismiss = onDismiss
                            )
                        }
                    ) {
                        // The label receives the state holders rather than their values, so it
                        // reads loading and status state itself.
                        SkillAgentPickerButtonLabel(
                            actionKey = actionKey,
                            actionButtonText = actionButtonText,
                            action = action,
                            actionLoadingAgentKey = actionLoadingAgentKey,
                            resolvingInstallStatus = resolvingInstallStatus,
                            installStatusLoadFailed = installStatusLoadFailed
                        )
                    }
                }
            }
        }
    }
}
