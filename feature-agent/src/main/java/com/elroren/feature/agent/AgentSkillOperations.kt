/*
 * Builds the per-skill operations menu and its confirmation dialog. agentSkillOperationItems
 * decides which operations a skill offers. AgentSkillOperationMenu keeps a local expanded flag
 * that opens a popup holding AgentSkillOperationPanel, which lists those operations as
 * AgentSkillOperationRow entries, then an optional enable switch, then a red delete row. Delete
 * and upgrade only call request callbacks, and AgentSkillOperationConfirmation is the dialog for
 * confirming them, which ignores every button and dismissal while isProcessing is true.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties

import com.elroren.domain.skill.AgentSkill
import com.elroren.domain.skill.AgentSkillSource
import com.elroren.ui.components.alert.AlertButton
import com.elroren.ui.components.alert.AlertButtonRole
import com.elroren.ui.components.alert.CozeAlert
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.foundation.CozePopup
import com.elroren.ui.components.switchcomp.CozeSwitch
import com.elroren.ui.components.switchcomp.CozeSwitchSize
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Square trigger button that opens the operations popup below or beside itself; enabled only gates
 * the trigger, while showSwitch is forwarded to the panel to hide the enable row.
 */
@Composable
internal fun AgentSkillOperationMenu(
    icons: AgentSkillsIcons,
    skill: AgentSkill,
    checked: Boolean,
    enabled: Boolean = true,
    onModify: () -> Unit,
    onUploadEdited: () -> Unit,
    onRequestDelete: () -> Unit,
    onRequestUpgrade: () -> Unit,
    onCheckedChange: (Boolean) -> Unit,
    showSwitch: Boolean = true,
) {
    // Local to this composable, so each menu instance opens and closes on its own; it returns to
    // false on outside click, back press, or any action row.
    var expanded by remember { mutableStateOf(false) }
    val density = LocalDensity.current
    // Gaps are converted to whole pixels with the current density because the position provider
    // works in pixels, e.g. 6.dp at density 2.0 becomes 12px.
    val horizontalGapPx = with(density) { CozeTokens.Spacing.s4.roundToPx() }
    val verticalGapPx = with(density) { 6.dp.roundToPx() }
    // Keyed on the pixel gaps so the provider is rebuilt only when density changes those values,
    // not on every recomposition.
    val positionProvider = remember(horizontalGapPx, verticalGapPx) {
        AgentSkillOperationPopupPositionProvider(horizontalGapPx, verticalGapPx)
    }
    val shape = RoundedCornerShape(CozeTokens.Radius.roundedMd)

    Box(contentAlignment = Alignment.TopStart) {
        Box(
            modifier = Modifier
                .size(CozeTokens.Spacing.s8)
                .clip(shape)
                .background(if (expanded) AgentSkillsSubtleBackground else AgentSkillsCardBackground)
                .border(1.dp, AgentSkillsPressedBackground, shape)
                .semantics {
                    contentDescription = "更多操作"
                    role = Role.Button
                }
                .cozeClickable(
                    onClick = { expanded = true },
                    enabled = enabled,
                    color = AgentSkillsPressedBackground,
                ),
            contentAlignment = Alignment.Center,
        ) {
            // The icon is decorative for accessibility since the trigger's semantics already carry
            // the description and button role; it is drawn at half alpha when disabled.
            Icon(
                imageVector = icons.ellipsisVertical,
                contentDescription = null,
                modifier = Modifier.size(CozeTokens.Spacing.s4),
                tint = AgentSkillsPrimaryText.copy(alpha = if (enabled) 1f else 0.5f),
            )
        }

        // The popup is composed only while expanded, so closing it removes it from composition
        // instead of hiding it.
        if (expanded) {
            CozePopup(
                popupPositionProvider = positionProvider,
                onDismissRequest = { expanded = false },
                properties = PopupProperties(
                    dismissOnBackPress = true,
                    dismissOnClickOutside = true,
                    focusable = true,
                ),
            ) {
                // Each action wrapper closes the popup before forwarding, while onCheckedChange is
                // passed through unwrapped, so toggling the switch leaves the menu open.
                AgentSkillOperationPanel(
                    skill = skill,
                    checked = checked,
                    onModify = {
                        expanded = false
                        onModify()
                    },
                    onUploadEdited = {
                        expanded = false
                        onUploadEdited()
                    },
                    onDelete = {
                        expanded = false
                        // 删除先交给上层确认，不在菜单内直接生效。
                        onRequestDelete()
                    },
                    onUpgrade = {
                        expanded = false
                        onRequestUpgrade()
                    },
                    onCheckedChange = onCheckedChange,
                    showSwitch = showSwitch,
                )
            }
        }
    }
}

/**
 * Fixed 172dp wide panel; row order is the operations from agentSkillOperationItems other than
 * Delete, then the enable switch if shown, then Delete.
 */
@Composable
private fun AgentSkillOperationPanel(
    skill: AgentSkill,
    checked: Boolean,
    onModify: () -> Unit,
    onUploadEdited: () -> Unit,
    onDelete: () -> Unit,
    onUpgrade: () -> Unit,
    onCheckedChange: (Boolean) -> Unit,
    showSwitch: Boolean,
) {
    Surface(
        modifier = Modifier.width(172.dp),
        shape = RoundedCornerShape(10.dp),
        color = AgentSkillsCardBackground,
        border = BorderStroke(1.dp, AgentSkillsPressedBackground),
        elevation = CozeTokens.Spacing.s2,
    ) {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s1),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
        ) {
            // 删除固定放在最后，单独渲染。
            agentSkillOperationItems(skill)
                .filterNot { it == AgentSkillOperation.Delete }
                .forEach { operation ->
                    AgentSkillOperationRow(
                        label = operation.label,
                        onClick = when (operation) {
                            AgentSkillOperation.Modify -> onModify
                            AgentSkillOperation.UploadEdited -> onUploadEdited
                            AgentSkillOperation.Upgrade -> onUpgrade
                            AgentSkillOperation.Delete -> onDelete
                        },
                    )
                }

            // The row itself has no click handler, so only the switch reacts to taps and its label
            // is not a toggle target.
            if (showSwitch) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 46.dp)
                        .clip(RoundedCornerShape(CozeTokens.Radius.roundedMd))
                        .padding(horizontal = CozeTokens.Spacing.s3),
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = "启用",
                        modifier = Modifier.weight(1f),
                        style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                        color = AgentSkillsPrimaryText,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    CozeSwitch(
                        checked = checked,
                        onCheckedChange = onCheckedChange,
                        checkedTrackColor = AgentSkillsPrimaryText,
                        size = CozeSwitchSize.Small,
                    )
                }
            }

            // Delete is drawn in the theme's red to set it apart from the other actions.
            AgentSkillOperationRow(
                label = AgentSkillOperation.Delete.label,
                color = CozeTheme.colorScheme.red3,
                onClick = onDelete,
            )
        }
    }
}

/**
 * One tappable menu line with at least 46dp height; color defaults to the primary text color.
 */
@Composable
private fun AgentSkillOperationRow(
    label: String,
    color: Color = AgentSkillsPrimaryText,
    onClick: () -> Unit,
) {
    // Clipping before cozeClickable keeps the pressed color inside the rounded shape, and padding
    // after it keeps the padded area tappable.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 46.dp)
            .clip(RoundedCornerShape(CozeTokens.Radius.roundedMd))
            .cozeClickable(
                onClick = onClick,
                color = AgentSkillsSubtleBackground,
            )
            .padding(horizontal = CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
            color = color,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Confirmation dialog for a pending delete or upgrade request; the caller shows it by composing it
 * and hides it by leaving it out.
 */
@Composable
internal fun AgentSkillOperationConfirmation(
    request: AgentSkillOperationRequest,
    isProcessing: Boolean,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    // Any operation other than Delete gets the upgrade title and message.
    val isDelete = request.operation == AgentSkillOperation.Delete
    val title = if (isDelete) "删除技能" else "升级到最新"
    val message = if (isDelete) {
        "确定要删除该技能吗？"
    } else {
        "升级后将使用技能商店最新版本"
    }
    // visible is fixed to true because presence is controlled by the caller; the dismiss path and
    // both buttons check isProcessing, so while an operation runs the dialog can be neither closed
    // nor confirmed a second time.
    CozeAlert(
        visible = true,
        onDismiss = { if (!isProcessing) onDismiss() },
        title = title,
        message = message,
        buttons = listOf(
            AlertButton(
                text = "取消",
                role = AlertButtonRole.Cancel,
                onClick = { if (!isProcessing) onDismiss() },
            ),
            AlertButton(
                text = "确定",
                role = AlertButtonRole.Confirm,
                onClick = { if (!isProcessing) onConfirm() },
            ),
        ),
    )
}

const val ModifySkillPrompt = "改造这个技能："
const val UploadEditedSkillPrompt = "这个技能我做了改动，重新发布一下。"

// 操作可见性由技能来源和状态决定。
internal fun agentSkillOperationItems(skill: AgentSkill): List<AgentSkillOperation> {
    // First-party skills and skills linked from an agent offer no operations at all, not even
    // Delete.
    if (skill.firstParty || skill.linkedFromAgent) return emptyList()
    return buildList {
        // Modify needs both a Created source and creation by the skill creator; a created skill
        // made another way only gets Upgrade and Delete.
        if (
            skill.source == AgentSkillSource.Created &&
            skill.createdBySkillCreator
        ) {
            // Insertion order is the display order, e.g. a creator-made skill with no draft that
            // needs an upgrade yields Modify, Upgrade, Delete.
            add(AgentSkillOperation.Modify)
            // 有草稿时才提供“上传改动”。
            if (skill.hasDraft) add(AgentSkillOperation.UploadEdited)
        }
        // Upgrade depends only on needsUpgrade, so it can appear for any source except the
        // excluded first-party and agent-linked skills.
        if (skill.needsUpgrade) add(AgentSkillOperation.Upgrade)
        // Added last for every skill that passes the first check.
        add(AgentSkillOperation.Delete)
    }
}
