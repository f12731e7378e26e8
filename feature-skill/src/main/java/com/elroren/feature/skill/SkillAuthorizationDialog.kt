/*
 * Shows a bottom-sheet form, drawn through a same-window overlay, where the user fills in a
 * skill's environment variables and opens OAuth pages before the skill is used. The current
 * authorization, the typed value of each field, the set of invalid fields and a submitting flag
 * are local Compose state keyed to the prompt. The refresh action reloads the authorization from
 * the controller and merges in what the user has typed. The confirm action checks required fields,
 * then either completes directly or saves the variables asynchronously. The submitting flag keeps
 * these actions from overlapping and locks the inputs, while results reach the caller only through
 * onDismiss and onShowFeedback.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.skill.SkillEnvironmentVariable
import com.elroren.domain.skill.SkillOAuthAuthorization
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.foundation.CozeModalBottomSheet
import com.elroren.ui.components.foundation.CozeSameWindowOverlayPortal
import com.elroren.ui.components.input.CozeInput
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.launch

/**
 * Public entry point. It hosts the content in CozeSameWindowOverlayPortal so the sheet is layered
 * over the current window, and passes every parameter through unchanged.
 */
@Composable
fun SkillAuthorizationDialog(
    controller: SkillAuthorizationContinuationController,
    prompt: SkillAuthorizationPrompt,
    renderSkillImage: @Composable (url: String, modifier: Modifier, content: @Composable () -> Unit) -> Unit,
    onDismiss: () -> Unit,
    onShowFeedback: (kind: SkillFeedbackKind, message: String) -> Unit,
) {
    CozeSameWindowOverlayPortal {
        SkillAuthorizationDialogContent(
            controller = controller,
            prompt = prompt,
            renderSkillImage = renderSkillImage,
            onDismiss = onDismiss,
            onShowFeedback = onShowFeedback,
        )
    }
}

@Composable
private fun SkillAuthorizationDialogContent(
    controller: SkillAuthorizationContinuationController,
    prompt: SkillAuthorizationPrompt,
    renderSkillImage: @Composable (url: String, modifier: Modifier, content: @Composable () -> Unit) -> Unit,
    onDismiss: () -> Unit,
    onShowFeedback: (kind: SkillFeedbackKind, message: String) -> Unit,
) {
    // All four states are remembered with the prompt as key. A different prompt resets them, while
    // recompositions with the same prompt keep what the user typed.
    var authorization by remember(prompt) { mutableStateOf(prompt.authorization) }
    var values by remember(prompt) {
        // Field values are keyed by fieldKey, not by the displayed key, and start from each
        // variable's stored value. With associate, a duplicated fieldKey keeps the last variable's
        // value.
        mutableStateOf(prompt.authorization.variables.associate { it.fieldKey to it.value })
    }
    var invalidKeys by remember(prompt) { mutableStateOf(emptySet<String>()) }
    var submitting by remember(prompt) { mutableStateOf(false) }
    val uriHandler = LocalUriHandler.current
    val coroutineScope = rememberCoroutineScope()

    // The submitting guard drops a refresh while a refresh or save is running. The flag is set
    // before the coroutine starts, so a second tap in the same frame is also ignored.
    fun refreshAuthorization() {
        if (submitting) return
        submitting = true
        coroutineScope.launch {
            val result = controller.refresh(prompt)
            result.onSuccess { refreshed ->
                authorization = refreshed
                values = refreshed.variables.associate { variable ->
                    val key = variable.fieldKey
                    // A non-blank typed value wins over the refreshed value. Example: typed "abc"
                    // and refreshed "xyz" gives "abc"; typed "  " gives "xyz". Keys missing from
                    // the refreshed list drop out of values, and new keys take their refreshed
                    // value.
                    key to values[variable.fieldKey].orEmpty().ifBlank { variable.value }
                }
                // The sheet closes on its own only when the prompt is not forced to show and the
                // refreshed authorization reports nothing left to configure. Otherwise it stays
                // open with the merged data.
                if (!prompt.forceShow && !refreshed.requiresConfiguration) {
                    onDismiss()
                }
            }
            result.onFailure {
                // Failures classed as silent produce no message. Any other failure shows its own
                // message, or the fixed fallback text when the message is null.
                if (!it.isSilentAuthorizationFailure()) {
                    onShowFeedback(
                        SkillFeedbackKind.Error,
                        it.message ?: "授权状态刷新失败",
                    )
                }
            }
            // This runs after both result branches, so the controls unlock whether the refresh
            // succeeded or failed.
            submitting = false
        }
    }

    // Steps run in this order: required-field check, then a synchronous path when there are no
    // variables, else an asynchronous save. Only the save path sets submitting.
    fun submit() {
        if (submitting) return
        val variables = authorization.variables
        // Missing keys are computed against the current (possibly refreshed) variable list and the
        // typed values, depending on the prompt mode. A non-empty result marks those fields red
        // and stops before any controller call.
        val missingKeys = missingRequiredEnvironmentVariableKeys(prompt.mode, variables, values)
        if (missingKeys.isNotEmpty()) {
            invalidKeys = missingKeys
            return
        }
        // With no variables there is nothing to save. The prompt completes only if every OAuth
        // entry is configured, and all() on an empty list is true, so a skill with neither
        // variables nor OAuth completes at once. If complete returns false, the sheet stays open
        // with no message.
        if (variables.isEmpty()) {
            if (authorization.oauthAuthorizations.all { it.configured }) {
                if (controller.complete(prompt)) {
                    onDismiss()
                }
            } else {
                onShowFeedback(SkillFeedbackKind.Text, "请先完成授权并刷新状态")
            }
            return
        }

        submitting = true
        coroutineScope.launch {
            // Each variable is copied with its typed value. A key that was never entered becomes
            // an empty string.
            val variablesWithValues = variables.map { variable ->
                variable.copy(value = values[variable.fieldKey].orEmpty())
            }
            val result = controller.save(prompt, variablesWithValues)
            // The success message is shown whenever the save result is a success, even when saved
            // is false. Dismissal happens only when saved is true.
            result.onSuccess { saved ->
                if (saved) {
                    onDismiss()
                }

                onShowFeedback(SkillFeedbackKind.Success, "环境变量配置成功！")
            }
            result.onFailure {
                if (!it.isSilentAuthorizationFailure()) {
                    onShowFeedback(
                        SkillFeedbackKind.Error,
                        it.message ?: "环境变量配置失败",
                    )
                }
            }
            submitting = false
        }
    }

    val bg2 = CozeTheme.colorScheme.bg2
    val s4 = CozeTokens.Spacing.s4

    CozeModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = Modifier
            .testTag("skill-authorization-dialog-root")
            .semantics {
                contentDescription = skillAuthorizationDialogDescription(prompt.skillName)
            },
        containerColor = bg2,
        accessibilityPaneTitle = "使用前需完成配置信息",
    ) {
        // Sheet height is app(max(500, variables × 86 + 300)). Example: 2 variables give 472, so
        // 500 is used; 3 variables give 558. OAuth rows do not add height and rely on the body
        // scrolling.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(CozeTokens.Spacing.app(maxOf(500, authorization.variables.size * 86 + 300))),
        ) {
        // Header
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(CozeTokens.Spacing.app(56)),
        ) {
            Text(
                text = "使用前需完成配置信息",
                modifier = Modifier
                    .align(Alignment.Center)
                    .testTag("skill-authorization-dialog-title")
                    .semantics {
                        contentDescription = "使用前需完成配置信息"
                    },
                color = CozeTheme.colorScheme.text1,
                style = CozeTokens.Typography.lg18Medium,
            )
            // The close button is disabled while a refresh or save runs. Its icon content is empty
            // here.
            IconButton(
                onClick = onDismiss,
                enabled = !submitting,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = CozeTokens.Spacing.s4)
                    .background(CozeTheme.colorScheme.alphaBlack95, CircleShape),
            ) {
            }
        }

        // Skill info
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = CozeTokens.Spacing.s4, end = CozeTokens.Spacing.s4)
                .height(CozeTokens.Spacing.app(70)),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon surface is clipped to the same 12-radius rounded shape as its background,
            // so the image drawn inside cannot spill past the corners.
            Surface(
                shape = RoundedCornerShape(CozeTokens.Spacing.app(12)),
                color = CozeTheme.colorScheme.bg1,
                modifier = Modifier
                    .size(CozeTokens.Spacing.app(56))
                    .clip(RoundedCornerShape(CozeTokens.Spacing.app(12)))
                    .testTag("skill-authorization-dialog-skill-icon"),
            ) {
                // The skill icon goes to the caller-supplied renderer with a plain Modifier and an
                // empty content slot, so size and clipping come from the enclosing Surface.
                renderSkillImage(prompt.skillIcon, Modifier, {})
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = prompt.skillName,
                    modifier = Modifier
                        .testTag("skill-authorization-dialog-subtitle")
                        .semantics {
                            contentDescription = "技能名称：${prompt.skillName}"
                        },
                    color = CozeTheme.colorScheme.text1,
                    style = CozeTokens.Typography.base16Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // The paid tag appears only for paid prompts and adds one line under the one-line,
                // ellipsized name.
                if (prompt.isPaid) {
                    Text(
                        text = "付费",
                        modifier = Modifier
                            .testTag("skill-authorization-dialog-paid-tag")
                            .semantics {
                                contentDescription = "付费"
                            },
                        color = CozeTheme.colorScheme.baseHighlight,
                        style = CozeTokens.Typography.xs12.copy(
                            fontWeight = FontWeight.SemiBold,
                        ),
                    )
                }
            }
        }

        // Fixed gap between the skill info row and the scrolling body.
        Spacer(modifier = Modifier.height(CozeTokens.Spacing.s6))

        // Body
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(horizontal = CozeTokens.Spacing.s4)
                .verticalScroll(rememberScrollState())
                .testTag("skill-authorization-dialog-body")
                .semantics {
                    contentDescription = "技能授权配置内容"
                },
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
            horizontalAlignment = Alignment.Start,
        ) {
            // One labelled input per variable. The row, label, input and error test tags are built
            // from fieldKey, so they are unique only while fieldKeys are unique.
            authorization.variables.forEach { variable ->
                val fieldKey = variable.fieldKey
                Column(
                    modifier = Modifier
                        .testTag(SkillAuthorizationDialogTestTags.variableRow(fieldKey)),
                    verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The label shows the variable's key, while all state lookups use fieldKey.
                    // Install mode appends an asterisk to mark the field as required.
                    Text(
                        text = if (prompt.mode == SkillAuthorizationMode.Install) {
                            "${variable.key} *"
                        } else {
                            variable.key
                        },
                        color = if (fieldKey in invalidKeys) {
                            CozeTheme.colorScheme.red3
                        } else {
                            CozeTheme.colorScheme.text1
                        },
                        style = CozeTokens.Typography.sm14.copy(
                            fontWeight = FontWeight.Medium,
                        ),
                        modifier = Modifier
                            .testTag(SkillAuthorizationDialogTestTags.variableLabel(fieldKey))
                            .semantics {
                                contentDescription =
                                    skillAuthorizationVariableLabelDescription(variable, prompt.mode)
                            },
                    )
                    // Typing stores the new value and clears that field's invalid mark at once,
                    // even if the text is still blank. Inputs are locked while submitting.
                    CozeInput(
                        value = values[fieldKey].orEmpty(),
                        onValueChange = { next ->
                            values = values + (fieldKey to next)
                            invalidKeys = invalidKeys - fieldKey
                        },
                        enabled = !submitting,
                        borderColor = if (fieldKey in invalidKeys) CozeTheme.colorScheme.red3 else null,
                        placeholder = "填写对应的值",
                        containerHeight = CozeTokens.Spacing.app(44),
                        modifier = Modifier
                            .fillMaxWidth()
                            .testTag(SkillAuthorizationDialogTestTags.variableInput(fieldKey))
                            .semantics {
                                contentDescription =
                                    skillAuthorizationVariableInputDescription(variable, prompt.mode)
                            },
                    )
                    // The error line appears only for fields flagged by the last failed check and
                    // vanishes on the next edit of that field.
                    if (fieldKey in invalidKeys) {
                        Text(
                            text = "不能为空",
                            modifier = Modifier
                                .testTag(SkillAuthorizationDialogTestTags.variableError(fieldKey))
                                .semantics {
                                    contentDescription = "${variable.key}不能为空"
                                },
                            color = CozeTheme.colorScheme.red3,
                            style = CozeTokens.Typography.xs12,
                        )
                    }
                }
            }

            // OAuth rows are tagged by list index. A row is clickable only when idle, not yet
            // configured, and holding a non-blank authorization URL.
            authorization.oauthAuthorizations.forEachIndexed { index, oauth ->
                val enabled = !submitting && !oauth.configured && oauth.authorizationUrl.isNotBlank()
                Surface(
                    shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
                    color = CozeTheme.colorScheme.bg1,
                    border = BorderStroke(1.dp, CozeTheme.colorScheme.alphaBlack90),
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag(SkillAuthorizationDialogTestTags.oauthRow(index))
                        .semantics {
                            contentDescription = skillAuthorizationOAuthDescription(oauth)
                            // The button role is announced only when the row can actually be
                            // activated.
                            if (enabled) {
                                role = Role.Button
                            }
                        }
                        .cozeClickable(
                            enabled = enabled,
                            onClick = {
                                runCatching {
                                    // Any exception from opening the URI is caught and turned into
                                    // an error message instead of escaping the click handler.
                                    uriHandler.openUri(oauth.authorizationUrl)
                                }.onFailure {
                                    onShowFeedback(SkillFeedbackKind.Error, "无法打开授权页面")
                                }
                            },
                        ),
                ) {
                    // The visible row text comes from the status helper, while the semantics
                    // description above adds the tip.
                    Text(
                        text = skillAuthorizationOAuthStatusDescription(oauth),
                        color = CozeTheme.colorScheme.text1,
                        style = CozeTokens.Typography.sm14,
                    )
                }
            }

            // The empty state shows when there are no variables and no OAuth entries. Confirm is
            // still offered, and submit then completes directly.
            if (authorization.variables.isEmpty() && authorization.oauthAuthorizations.isEmpty()) {
                Text(
                    text = "当前技能无需额外配置",
                    modifier = Modifier
                        .testTag("skill-authorization-dialog-empty-state")
                        .semantics {
                            contentDescription = "当前技能无需额外配置"
                        },
                    color = CozeTheme.colorScheme.text3,
                    style = CozeTokens.Typography.sm14,
                )
            }
        }

        // Footer
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = CozeTokens.Spacing.s4,
                    top = CozeTokens.Spacing.s2,
                    end = CozeTokens.Spacing.s4,
                )
                .testTag("skill-authorization-dialog-footer")
                .semantics {
                    contentDescription = "授权配置底部操作区"
                },
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            horizontalAlignment = Alignment.Start,
        ) {
            // With OAuth entries, refresh and confirm share one row at equal weight. Without them,
            // only a full-width confirm is shown.
            if (authorization.oauthAuthorizations.isNotEmpty()) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Refresh is disabled while any call runs. refreshAuthorization has its own
                    // guard as well.
                    CozeButton(
                        onClick = ::refreshAuthorization,
                        variant = ButtonVariant.Secondary,
                        enabled = !submitting,
                        modifier = Modifier
                            .weight(1f)
                            .testTag("skill-authorization-dialog-refresh")
                            .semantics {
                                contentDescription = "刷新授权状态"
                                role = Role.Button
                            },
                    ) {
                    }
                    // Loading is driven by the shared submitting flag, so this button also shows
                    // loading during a refresh.
                    CozeButton(
                        loading = submitting,
                        enabled = !submitting,
                        onClick = ::submit,
                        modifier = Modifier
                            .weight(1f)
                            .testTag("skill-authorization-dialog-confirm")
                            .semantics {
                                // The description switches to the saving text whenever submitting
                                // is true, including during a refresh.
                                contentDescription = if (submitting) "保存中" else "确认授权配置"
                                role = Role.Button
                            },
                    ) {
                    }
                }
            } else {
                // It uses the same test tag as the paired confirm button. Only one of the two is
                // ever composed.
                CozeButton(
                    loading = submitting,
                    enabled = !submitting,
                    onClick = ::submit,
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("skill-authorization-dialog-confirm")
                        .semantics {
                            // The description follows the same submitting rule as the paired
                            // confirm button.
                            contentDescription = if (submitting) "保存中" else "确认授权配置"
                            role = Role.Button
                        },
                ) {
                }
            }
        }
        }
    }
}

/**
 * Sheet description: the fixed title text joined with the skill name.
 */
private fun skillAuthorizationDialogDescription(skillName: String): String {
    return "使用前需完成配置信息，$skillName"
}

/**
 * Label description: in Install mode the key is followed by a required marker; in any other mode
 * it is the bare key.
 */
private fun skillAuthorizationVariableLabelDescription(
    variable: SkillEnvironmentVariable,
    mode: SkillAuthorizationMode,
): String {
    return if (mode == SkillAuthorizationMode.Install) {
        "${variable.key}，必填"
    } else {
        variable.key
    }
}

/**
 * Input description: the key plus an input-box suffix, with the required marker added only in
 * Install mode.
 */
private fun skillAuthorizationVariableInputDescription(
    variable: SkillEnvironmentVariable,
    mode: SkillAuthorizationMode,
): String {
    return if (mode == SkillAuthorizationMode.Install) {
        "${variable.key}输入框，必填"
    } else {
        "${variable.key}输入框"
    }
}

/**
 * Row description: name, authorization status, and the tip when present.
 */
private fun skillAuthorizationOAuthDescription(oauth: SkillOAuthAuthorization): String {
    val status = if (oauth.configured) "已授权" else "未授权"
    // A blank tip adds nothing. A non-blank tip is appended after a separator.
    val tip = oauth.tip.takeIf { it.isNotBlank() }?.let { "，$it" }.orEmpty()
    return "${oauth.name}授权，$status$tip"
}

/**
 * Visible row text: a configured entry reads as the name with an authorized suffix, and an
 * unconfigured one as a prompt to authorize that name.
 */
internal fun skillAuthorizationOAuthStatusDescription(oauth: SkillOAuthAuthorization): String {
    return if (oauth.configured) {
        "${oauth.name}已授权"
    } else {
        "去授权${oauth.name}"
    }
}
