/*
 * Shows a bottom panel for naming a new project, with a name field, a caller-supplied
 * work-directory slot and a confirm button inside a CozeBasicPanel. The name lives in local state
 * keyed on initialProjectName. It is capped at ProjectNameMaxLength when seeded and on every edit,
 * and trimmed before it gates the button or reaches onConfirm. Two pure helpers turn the
 * bottom-edge insets into the panel's safe-area bottom and keyboard lift, so the layout follows
 * the keyboard. The caller's submitting flag locks the field, the button and dismissal while its
 * request runs.
 */
package com.elroren.ui.components.project

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.basicpanel.BasicPanelColor
import com.elroren.ui.components.basicpanel.BasicPanelDismissRole
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.input.CozeInput
import com.elroren.ui.components.input.InputSize
import com.elroren.ui.components.input.InputVariant
import com.elroren.ui.components.insets.rememberCozeBottomEdgeInsets
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * The cap is a count of Kotlin Chars via String.take, and the same cap is applied when seeding the
 * state, in onValueChange and as the input's maxLength.
 */
const val ProjectNameMaxLength = 30
/**
 * This serves as both the content's bottom padding and the gap added above the system bar while
 * the keyboard is open.
 */
private val ProjectPanelContentBottomPadding = CozeTokens.Spacing.app(8)
/**
 * This is the floor for the safe-area bottom when the keyboard is hidden, so a device inset
 * smaller than this still yields this value.
 */
private val ProjectPanelRestingSafeArea = CozeTokens.Spacing.app(32)
/**
 * Trim.None keeps the full line height above and below the glyphs, and Center places the text in
 * the middle of it, giving the single-line title a steady vertical position.
 */
internal val ProjectPanelLineHeightStyle =
    LineHeightStyle(
        alignment = LineHeightStyle.Alignment.Center,
        trim = LineHeightStyle.Trim.None,
    )

// With the keyboard open the panel sits just above the system bar; otherwise it keeps at least the resting safe area.
fun resolveProjectCreatePanelSafeAreaBottom(
    keyboardVisible: Boolean,
    systemBarBottom: Dp,
    restingSafeAreaBottom: Dp,
): Dp =
    if (keyboardVisible) {
        systemBarBottom + ProjectPanelContentBottomPadding
    } else {
        maxOf(restingSafeAreaBottom, ProjectPanelRestingSafeArea)
    }

// Lifts the panel by the keyboard height only while the keyboard is shown.
fun resolveProjectCreatePanelKeyboardAvoidancePadding(
    keyboardVisible: Boolean,
    keyboardLift: Dp,
): Dp = if (keyboardVisible) keyboardLift else 0.dp

@Composable
fun CozeProjectCreatePanel(
    initialProjectName: String,
    submitting: Boolean,
    submitEnabled: Boolean = true,
    title: String = "创建项目",
    nameLabel: String = "项目名称",
    namePlaceholder: String = "请输入项目名称",
    onDismiss: () -> Unit,
    workDirectoryContent: @Composable (projectName: String) -> Unit,
    onConfirm: (projectName: String) -> Unit,
) {
    // Because remember is keyed on initialProjectName, a new initial name resets the field and
    // drops the user's edits, while recompositions with the same key keep the typed text.
    val projectName =
        remember(initialProjectName) {
            // An over-long initial name is truncated silently, so a 40-character name is seeded as
            // its first 30 characters.
            mutableStateOf(initialProjectName.take(ProjectNameMaxLength))
        }
    // The trimmed name is recomputed on each composition, so "  demo  " becomes "demo" and a
    // whitespace-only name becomes empty and disables the button, while the field keeps showing
    // the raw text.
    val normalizedName = projectName.value.trim()
    // These insets feed both the safe-area bottom and the avoidance padding, so the two values
    // stay in step as the keyboard opens or closes.
    val bottomInsets = rememberCozeBottomEdgeInsets()
    val keyboardAvoidancePadding =
        resolveProjectCreatePanelKeyboardAvoidancePadding(
            keyboardVisible = bottomInsets.keyboardVisible,
            keyboardLift = bottomInsets.keyboardLift,
        )

    // visible is always true, so the caller shows or hides the panel by composing it or not.
    // dismissible rejects every dismiss role while submitting, so the panel can't close
    // mid-request.
    CozeBasicPanel(
        visible = true,
        onDismiss = onDismiss,
        title = title,
        titleContent = {
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = title,
                color = CozeTheme.colorScheme.text1,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style =
                    CozeTokens.Typography.lg18Medium.copy(
                        lineHeightStyle = ProjectPanelLineHeightStyle,
                    ),
            )
        },
        showClose = true,
        closeContentDescription = "关闭创建项目面板",
        panelColor = BasicPanelColor.Grey,
        contentPadding =
            PaddingValues(
                start = CozeTokens.Spacing.app(16),
                top = 0.dp,
                end = CozeTokens.Spacing.app(16),
                bottom = ProjectPanelContentBottomPadding,
            ),
        contentScrollable = false,
        safeAreaBottom =
            resolveProjectCreatePanelSafeAreaBottom(
                keyboardVisible = bottomInsets.keyboardVisible,
                systemBarBottom = bottomInsets.systemBarBottom,
                restingSafeAreaBottom = bottomInsets.safeAreaBottom,
            ),
        dismissible = { _: BasicPanelDismissRole -> !submitting },
        bottomAvoidancePadding = keyboardAvoidancePadding,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(20)),
            horizontalAlignment = Alignment.Start,
        ) {
            // onValueChange truncates pasted or typed text to the cap itself, so the state never
            // exceeds it even if the input's own maxLength is bypassed.
            CozeInput(
                value = projectName.value,
                onValueChange = { projectName.value = it.take(ProjectNameMaxLength) },
                variant = InputVariant.Filled,
                size = InputSize.Lg,
                label = nameLabel,
                labelStyle =
                    ProjectCreatePanelDefaults.labelTextStyle.copy(
                        color = CozeTheme.colorScheme.text1,
                    ),
                placeholder = namePlaceholder,
                enabled = !submitting,
                maxLength = ProjectNameMaxLength,
                backgroundColor = CozeTheme.colorScheme.bg1,
                contentTextStyle = ProjectCreatePanelDefaults.inputTextStyle,
                shape = ProjectCreatePanelDefaults.inputShape,
                clearIconSize = CozeTokens.Spacing.app(20),
                contentPadding = PaddingValues(horizontal = CozeTokens.Spacing.app(12) + 1.dp),
                labelSpacing = CozeTokens.Spacing.app(6),
                errorSpacing = CozeTokens.Spacing.app(2),
            )

            // The slot receives the raw, untrimmed name, unlike onConfirm, which gets the trimmed
            // one.
            workDirectoryContent(projectName.value)

            // loading mirrors submitting, but the click never sets submitting itself, so the
            // caller must raise it after onConfirm to lock the panel. Enabled needs a non-blank
            // trimmed name, submitEnabled and no pending submit.
            CozeButton(
                modifier = Modifier.fillMaxWidth(),
                variant = ButtonVariant.Primary,
                size = ButtonSize.Large,
                loading = submitting,
                enabled = normalizedName.isNotBlank() && submitEnabled && !submitting,
                onClick = { onConfirm(normalizedName) },
            ) {
                // Unlike the title and field texts, this label is fixed and not a parameter.
                Text(text = "确认")
            }
        }
    }
}
