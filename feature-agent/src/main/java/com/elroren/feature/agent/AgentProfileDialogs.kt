/*
 * Renders the three confirmation surfaces for dangerous agent-profile actions: a bottom action
 * sheet that lists the available actions, a full-height delete panel that asks the user to type
 * the agent's name, and an alert dialog for disconnect and reset. None of them keeps its own open
 * or closed state. The caller decides when each is composed and reacts through the callbacks. The
 * delete panel owns only its typed text, focus and scroll helpers, and it keys them to the profile
 * id.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.foundation.CozeModalBottomSheet
import com.elroren.ui.components.input.CozeInput
import com.elroren.ui.components.input.InputSize
import com.elroren.ui.components.input.InputVariant
import com.elroren.ui.components.insets.CozeBottomEdgeInsets
import com.elroren.ui.components.insets.rememberCozeBottomEdgeInsets
import com.elroren.ui.components.materialcompat.CozeAlertDialog
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Shows the items in the order given and sends each tap to the callback for that item kind. Below
 * a gray band, a fixed cancel row calls onDismiss, the same callback the sheet uses for its own
 * dismiss request, so both ways of closing behave alike.
 */
@Composable
internal fun AgentProfileActionSheet(
    items: List<AgentProfileActionSheetItem>,
    onDismiss: () -> Unit,
    onReport: () -> Unit,
    onDisconnect: () -> Unit,
    onReset: () -> Unit,
    onDelete: () -> Unit
) {
    CozeModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = AgentProfileCardBackground,
        dragHandle = null
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .testTag("agent-profile-action-sheet")
                .semantics {
                    // The description is built from the item count, so screen readers announce how
                    // many actions the sheet offers.
                    contentDescription = agentProfileActionSheetDescription(items.size)
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Every row except the last draws a divider, and danger items use the danger text
            // color.
            items.forEachIndexed { index, item ->
                AgentProfileButtonItem(
                    title = item.title,
                    textColor = if (item.danger) AgentProfileDangerText else AgentProfilePrimaryText,
                    showDivider = index != items.lastIndex,
                    modifier = Modifier.testTag(AgentProfileTestTags.actionSheetItem(item)),
                    accessibilityLabel = agentProfileActionSheetItemDescription(item),
                    onClick = when (item) {
                        // The when has no else branch, so every item kind needs its own callback
                        // here; adding an item kind means adding a branch.
                        AgentProfileActionSheetItem.Report -> onReport
                        AgentProfileActionSheetItem.Disconnect -> onDisconnect
                        AgentProfileActionSheetItem.Reset -> onReset
                        AgentProfileActionSheetItem.Delete -> onDelete
                    }
                )
            }
        }
        // A full-width band in the subtle background color separates the action list from the
        // cancel row.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(CozeTokens.Spacing.s2)
                .background(AgentProfileSubtleBackground)
        )
        AgentProfileButtonItem(
            title = "取消",
            textColor = AgentProfilePrimaryText,
            showDivider = false,
            modifier = Modifier.testTag("agent-profile-action-sheet-cancel"),
            accessibilityLabel = agentProfileActionSheetCancelDescription(),
            onClick = onDismiss
        )
    }
}

/**
 * With the keyboard up, the form's bottom padding is the keyboard height plus the 16dp gap, for
 * example an imeBottom of 300dp gives 316dp. Without the keyboard it is just 16dp, so the content
 * can scroll clear of the keyboard.
 */
internal fun agentDeletePanelContentBottomPadding(insets: CozeBottomEdgeInsets): Dp =
    if (insets.keyboardVisible) {
        insets.imeBottom + AgentDeletePanelContentBottomGap
    } else {
        AgentDeletePanelContentBottomGap
    }

/**
 * With the keyboard up, the panel uses an 8dp spacer in place of the system safe area, because the
 * content padding above already covers the keyboard height. Without the keyboard, the system
 * bottom inset is used.
 */
internal fun agentDeletePanelSafeAreaBottom(insets: CozeBottomEdgeInsets): Dp =
    if (insets.keyboardVisible) {
        AgentDeletePanelKeyboardSpacer
    } else {
        insets.safeAreaBottom
    }

private val AgentDeletePanelContentBottomGap = 16.dp
private val AgentDeletePanelKeyboardSpacer = 8.dp

@Composable
internal fun AgentDeletePanel(
    profile: AgentProfileData,
    submitting: Boolean,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit
) {
    // Keyed by profile.id, so opening the panel for a different agent clears the typed text.
    var confirmation by remember(profile.id) {
        mutableStateOf("")
    }
    val focusRequester = remember(profile.id) {
        FocusRequester()
    }
    val formBottomBringIntoViewRequester = remember(profile.id) {
        BringIntoViewRequester()
    }
    val bottomEdgeInsets = rememberCozeBottomEdgeInsets()
    // The check is plain string equality with the agent name, so case, spaces and punctuation must
    // match exactly.
    val matches = confirmation == profile.name
    // Runs once per profile id. It waits one frame before requesting focus, which opens the
    // keyboard on the input.
    LaunchedEffect(profile.id) {
        // The input is attached once the panel's first frame has laid it out.
        withFrameNanos { }
        focusRequester.requestFocus()
    }
    // Restarts whenever the keyboard inset changes. It scrolls the delete button into view only
    // while the keyboard is visible.
    LaunchedEffect(profile.id, bottomEdgeInsets.imeBottom) {
        if (bottomEdgeInsets.keyboardVisible) {
            // Wait one frame so the new keyboard inset is laid out before scrolling.
            withFrameNanos { }
            formBottomBringIntoViewRequester.bringIntoView()
        }
    }
    // visible is always true, so the panel is shown or hidden by whether the caller composes it.
    // Panel scrolling is turned off because the Column below does its own vertical scrolling.
    CozeBasicPanel(
        visible = true,
        onDismiss = onDismiss,
        title = "确定是否删除当前 Agent ?",
        panelHeight = BasicPanelHeight.SnapPoints(
            listOf(BasicPanelHeight.Fraction(0.9f))
        ),
        backgroundColor = AgentProfileCardBackground,
        safeAreaBottom = agentDeletePanelSafeAreaBottom(bottomEdgeInsets),
        contentScrollable = false
    ) {
        // The padding comes after verticalScroll, so it sits inside the scrolled content. The
        // keyboard-sized bottom padding therefore lets the button scroll above the keyboard.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(
                    top = CozeTokens.Spacing.s3,
                    bottom = agentDeletePanelContentBottomPadding(bottomEdgeInsets)
                ),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
            horizontalAlignment = Alignment.Start
        ) {
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
                color = CozeTheme.colorScheme.orangeLow1
            ) {
                Column(
                    modifier = Modifier.padding(CozeTokens.Spacing.s4),
                    verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)
                ) {
                    Text(
                        text = "请谨慎确认以下删除影响，所有数据一旦删除均无法找回：",
                        color = CozeTheme.colorScheme.orangeLow3,
                        style = CozeTokens.Typography.sm14.copy(
                            fontWeight = FontWeight.Medium
                        )
                    )
                    // Each delete effect gets its own bullet row under the warning heading.
                    profile.deleteEffects.forEach { effect ->
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                            verticalAlignment = Alignment.Top
                        ) {
                            Text(
                                text = "•",
                                color = AgentProfileTertiaryText,
                                style = CozeTokens.Typography.sm14
                            )
                            // The weight lets a long effect wrap in the space beside the bullet
                            // instead of pushing past the row.
                            Text(
                                text = effect,
                                modifier = Modifier.weight(1f),
                                color = AgentProfileTertiaryText,
                                style = CozeTokens.Typography.sm14
                            )
                        }
                    }
                }
            }
            Column(
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "确定删除，请输入：" + profile.name,
                    color = AgentProfilePrimaryText,
                    style = CozeTokens.Typography.sm14
                )
                // The error shows only after the user has typed something that does not match. The
                // input is locked while a delete is submitting.
                CozeInput(
                    value = confirmation,
                    onValueChange = { confirmation = it },
                    variant = InputVariant.Filled,
                    size = InputSize.Lg,
                    placeholder = "请输入 Agent 名称",
                    multiline = false,
                    errorText = if (confirmation.isNotEmpty() && !matches) {
                        "请输入" + profile.name
                    } else {
                        null
                    },
                    enabled = !submitting,
                    focusRequester = focusRequester
                )
            }
            // The button is the last element of the form, so bringing it into view also brings the
            // input above it into view.
            CozeButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .bringIntoViewRequester(formBottomBringIntoViewRequester),
                variant = ButtonVariant.Destructive,
                size = ButtonSize.Large,
                loading = submitting,
                enabled = matches && !submitting,
                onClick = {
                    onConfirm(confirmation)
                }
            ) {
                Text(text = AgentProfileStrings.DELETE_ACTION)
            }
        }
    }
}

/**
 * Picks the title and message by operation type, and only the reset message includes the agent
 * name. The dialog never closes itself: confirm calls only onConfirm, while cancel and outside
 * dismissal both call onDismiss, so the caller must stop composing it.
 */
@Composable
internal fun AgentProfileConfirmDialog(
    operation: AgentProfileDangerousOperation,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    val title = when (operation) {
        is AgentProfileDangerousOperation.Disconnect ->
            "确认断开连接？"

        is AgentProfileDangerousOperation.Reset ->
            "确认恢复初始配置？"
    }
    val message = when (operation) {
        is AgentProfileDangerousOperation.Disconnect ->
            "断开后，聊天记录不会消失，但是 Agent 无法接收消息"

        is AgentProfileDangerousOperation.Reset ->
            operation.name + " 将会恢复到初始配置状态并进行对话重置，已有安装的技能、文件等数据不会清除。"
    }
    CozeAlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Text(text = title)
        },
        text = {
            Text(text = message)
        },
        confirmButton = {
            TextButton(onClick = onConfirm) {
                Text(text = AgentProfileStrings.CONFIRM)
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(text = AgentProfileStrings.CANCEL)
            }
        }
    )
}
