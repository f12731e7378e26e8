/*
 * Runs a two-step skill install or enable flow. activateSkill and enableSkill call the
 * repository's checked operations and turn an optional continuation into two boolean flags.
 * nextContinuation then reads the returned SkillActivationResult to decide whether the user must
 * confirm anything. SkillActivationConfirmationDialog shows that confirmation in a same-window
 * overlay, picking its title, message and labels by whether the result is a conflict and whether
 * the prompt came from enabling or installing. Confirming dismisses the dialog and hands the
 * chosen continuation, the same type both repository extensions accept, to prompt.onContinue,
 * while cancelling only dismisses and may open "My skills".
 */
package com.elroren.feature.skill

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.domain.skill.SkillActivationResult
import com.elroren.domain.skill.SkillRepository
import com.elroren.ui.components.alert.CozeAlert
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.components.foundation.CozeSameWindowOverlayPortal
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Installs the requested skill on the agent; with a null continuation both flags are false, and at
 * most one flag is true because the continuation matches at most one value.
 */
suspend fun SkillRepository.activateSkill(
    request: SkillActivationRequest,
    continuation: SkillActivationContinuation? = null,
): Result<SkillActivationResult> {
    // The two booleans are passed by position, conflict continuation first, then least-used
    // replacement, so reordering the enum checks would swap their meaning.
    return installSkillToAgentChecked(
        request.productId,
        request.skillId,
        request.agentId,
        continuation == SkillActivationContinuation.ContinueAfterConflict,
        continuation == SkillActivationContinuation.ReplaceLeastUsed,
    )
}

/**
 * Mirrors activateSkill for turning on an already installed skill; the enabled value is always
 * true here.
 */
suspend fun SkillRepository.enableSkill(
    request: SkillEnableRequest,
    continuation: SkillActivationContinuation? = null,
): Result<SkillActivationResult> {
    // Uses the same flag order as activateSkill, so a continuation taken from the dialog maps the
    // same way on both paths.
    return setAgentSkillEnabledChecked(
        request.agentId,
        request.skillId,
        true,
        continuation == SkillActivationContinuation.ContinueAfterConflict,
        continuation == SkillActivationContinuation.ReplaceLeastUsed,
    )
}

// Conflicts take precedence over the enabled-skill limit; null means nothing needs confirming.
internal fun SkillActivationResult.nextContinuation(): SkillActivationContinuation? = when {
    // A result with any conflicts asks about the conflict first even if the limit was also
    // reached; the limit prompt can only appear on a later result.
    conflicts.isNotEmpty() -> SkillActivationContinuation.ContinueAfterConflict
    reachedMaxEnabledLimit -> SkillActivationContinuation.ReplaceLeastUsed
    else -> null
}

/**
 * Draws nothing when the result needs no confirmation, so callers may compose it for any prompt
 * without checking first.
 */
@Composable
fun SkillActivationConfirmationDialog(
    prompt: SkillActivationPrompt,
    onDismiss: () -> Unit,
    onOpenMine: (() -> Unit)? = null,
) {
    // The early return happens before rememberScrollState, so that state is only created while a
    // confirmation is actually shown.
    val continuation = prompt.result.nextContinuation() ?: return
    // Trims conflict names, drops empty ones and joins the rest, e.g. [" A ", "", "B"] becomes
    // "A、B"; with no usable names a fixed fallback word is used. Only the conflict message uses
    // it.
    val skillName = prompt.result.conflicts
        .map { it.name.trim() }
        .filter { it.isNotEmpty() }
        .joinToString("、")
        .ifBlank { "其他" }
    val isConflict = continuation == SkillActivationContinuation.ContinueAfterConflict
    val isEnable = prompt.context == SkillActivationContext.Enable
    // Three cases come from two flags: conflict wins over context, then enable-limit, then
    // install-limit.
    val title = when {
        isConflict -> "存在使用冲突"
        isEnable -> "启用技能数量超出限制"
        else -> "技能数量超过限制"
    }
    val message = when {
        isConflict -> "你已经安装启用\u201c$skillName\u201d技能，存在使用冲突，请谨慎启用（同类任务的技能建议只启用一个）"
        isEnable -> "最多安装使用 50 个技能，我将为你停用目前最不常用的一个技能。你也可以在\u201c我的技能\u201d页面手动停用某些不常用的技能"
        else -> "技能安装数量超过50，为不影响安装使用，系统将\u201c停用\u201d一个不常用的技能，或者你去\u201c我的技能\u201d手动设置"
    }
    // Offering "My skills" is limited to the install-limit case, and only when the caller supplied
    // onOpenMine.
    val canOpenMySkills = !isConflict && !isEnable && onOpenMine != null
    // In the last branch the suffix is added only for conflicts, so the install-limit case without
    // onOpenMine gets the bare cancel word.
    val cancelLabel = when {
        canOpenMySkills -> "前往我的技能"
        isEnable && !isConflict -> "返回"
        else -> "取消${if (isConflict) "启用" else ""}"
    }
    // Confirm wording follows the same split: conflict and enable share the enable wording, and
    // only install-limit says install.
    val confirmLabel = if (isConflict || isEnable) "继续启用" else "继续安装"
    val confirmDescription = if (isConflict || isEnable) "继续启用技能" else "继续安装技能"
    val messageScrollState = rememberScrollState()

    // Everything inside the portal is shown as visible; the dialog is hidden by the caller no
    // longer composing it after onDismiss.
    CozeSameWindowOverlayPortal {
        CozeAlert(
            visible = true,
            onDismiss = onDismiss,
            modifier = Modifier
                .testTag("skill-activation-confirmation-dialog-root")
                .semantics {
                    // The root description puts a fixed prefix before the title, so screen readers
                    // announce which confirmation this is.
                    contentDescription = skillActivationConfirmationDialogDescription(title)
                },
            content = {
                Text(
                    text = title,
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("skill-activation-confirmation-dialog-title"),
                    color = CozeTheme.colorScheme.text1,
                    textAlign = TextAlign.Center,
                    style = CozeTokens.Typography.lg18.copy(
                        fontSize = 19.sp,
                        fontWeight = CozeTokens.Weight.medium,
                        lineHeightStyle = LineHeightStyle(
                            alignment = LineHeightStyle.Alignment.Center,
                            trim = LineHeightStyle.Trim.None,
                        ),
                    ),
                )
                Spacer(Modifier.height(CozeTokens.Spacing.app(8)))
                Text(
                    text = message,
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 240.dp)
                        .verticalScroll(messageScrollState)
                        .testTag("skill-activation-confirmation-dialog-message")
                        .semantics { contentDescription = message },
                    color = CozeTheme.colorScheme.text2,
                    textAlign = TextAlign.Center,
                    style = CozeTokens.Typography.sm14.copy(
                        fontSize = 14.5.sp,
                        lineHeightStyle = LineHeightStyle(
                            alignment = LineHeightStyle.Alignment.Center,
                            trim = LineHeightStyle.Trim.None,
                        ),
                    ),
                )
            },
            footer = {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
                ) {
                    // onDismiss runs before onOpenMine, so the dialog is closed before navigation
                    // is triggered.
                    CozeButton(
                        onClick = {
                            onDismiss()
                            // The cancel button doubles as a shortcut to "My skills" when that is offered.
                            if (canOpenMySkills && onOpenMine != null) onOpenMine()
                        },
                        modifier = Modifier
                            .weight(1f)
                            .testTag("skill-activation-confirmation-dialog-cancel")
                            .semantics {
                                // The spoken description can differ from the visible cancelLabel,
                                // but it is chosen from the same three flags.
                                contentDescription =
                                    skillActivationCancelDescription(isConflict, isEnable, canOpenMySkills)
                                role = Role.Button
                            },
                        variant = ButtonVariant.Secondary,
                        size = ButtonSize.Large,
                    ) {
                        CozeButtonText(cancelLabel)
                    }
                    // Dismisses first, then passes the continuation computed above to
                    // prompt.onContinue, which carries the user's choice forward.
                    CozeButton(
                        onClick = {
                            onDismiss()
                            prompt.onContinue(continuation)
                        },
                        modifier = Modifier
                            .weight(1f)
                            .testTag("skill-activation-confirmation-dialog-confirm")
                            .semantics {
                                contentDescription = confirmDescription
                                role = Role.Button
                            },
                        variant = ButtonVariant.Primary,
                        size = ButtonSize.Large,
                    ) {
                        CozeButtonText(confirmLabel)
                    }
                }
            },
        )
    }
}

/**
 * Used only for the dialog root description.
 */
private fun skillActivationConfirmationDialogDescription(title: String): String =
    "技能启用确认，$title"

/**
 * Checks run in the same order as cancelLabel; for a conflict in enable context the second branch
 * fails on isConflict, so the conflict text is used.
 */
private fun skillActivationCancelDescription(
    isConflict: Boolean,
    enabling: Boolean,
    canOpenMySkills: Boolean,
): String = when {
    canOpenMySkills -> "前往我的技能"
    enabling && !isConflict -> "返回技能启用"
    isConflict -> "取消启用技能"
    else -> "取消技能安装"
}
