/*
 * Renders the confirm step for sending a listening-minute item to one chosen target: a heading
 * picked by the share purpose, the target's avatar and name, a draft message field, and a cancel
 * and a send button. Data comes in through ListeningMinuteShareUiState, which supplies purpose,
 * draftMessage and submitting, and leaves only through the callbacks: edits go to onDraftChange
 * and the buttons go to onDismiss and onConfirm. The isOrdinaryShare flag switches the whole
 * layout between a compact single-line form and a taller four-line form, with its own spacing,
 * font metrics and input shape. While submitting is true, the input and both buttons are disabled.
 */
package com.elroren.feature.listening

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

import com.elroren.domain.listening.ListeningMinuteShareTarget
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.input.CozeInput
import com.elroren.ui.components.input.InputSize
import com.elroren.ui.components.input.InputVariant
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * The caller owns draftFocusRequester, which is attached to the draft input so focus can be
 * requested from outside this composable; targetIndex is only forwarded to the avatar.
 */
@Composable
internal fun ListeningMinuteShareConfirmContent(
    target: ListeningMinuteShareTarget,
    targetIndex: Int,
    state: ListeningMinuteShareUiState,
    draftFocusRequester: FocusRequester,
    onDraftChange: (String) -> Unit,
    onDismiss: () -> Unit,
    focusManager: FocusManager,
    onConfirm: () -> Unit,
    isOrdinaryShare: Boolean,
) {
    // The outer column splits the padded body from the button row, so the two get their own
    // horizontal insets.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = CozeTokens.Spacing.app(if (isOrdinaryShare) 20 else 16))
                .padding(top = CozeTokens.Spacing.app(20)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = when (state.purpose) {
                    ListeningMinuteSharePurpose.Share -> "发送到"
                    ListeningMinuteSharePurpose.Todo -> "让 Agent 执行待办"
                    ListeningMinuteSharePurpose.Calendar -> "将待办加入 Agent 日程"
                },
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = CozeTheme.colorScheme.text1,
                style = CozeTokens.Typography.cssPx(
                    fontSize = 18,
                    lineHeight = if (isOrdinaryShare) 28 else 25,
                    fontWeight = if (isOrdinaryShare) FontWeight.Medium else FontWeight.SemiBold,
                ),
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = CozeTokens.Spacing.app(if (isOrdinaryShare) 16 else 20)),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            ) {
                // The avatar gets a fixed size of 54 app units, and the index picks out this
                // target among the others.
                ListeningMinuteShareTargetAvatar(
                    target = target,
                    index = targetIndex,
                    size = CozeTokens.Spacing.app(54),
                )
                // weight(1f) gives the name all the width left after the avatar and the s3 gap; a
                // long name is cut to one line with an ellipsis.
                Text(
                    text = target.name,
                    modifier = Modifier.weight(1f),
                    color = CozeTheme.colorScheme.text1,
                    style = CozeTokens.Typography.cssPx(fontSize = 16, lineHeight = if (isOrdinaryShare) 24 else 22),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }

            CozeInput(
                value = state.draftMessage,
                onValueChange = onDraftChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = CozeTokens.Spacing.app(if (isOrdinaryShare) 16 else 18))
                    .clip(RoundedCornerShape(CozeTokens.Spacing.app(if (isOrdinaryShare) 12 else 10)))
                    .height(CozeTokens.Spacing.app(if (isOrdinaryShare) 44 else 92)),
                variant = InputVariant.Filled,
                size = InputSize.Lg,
                placeholder = if (isOrdinaryShare) "发送消息" else "",
                enabled = !state.submitting,
                multiline = !isOrdinaryShare,
                maxLines = if (isOrdinaryShare) 1 else 4,
                minLines = if (isOrdinaryShare) 1 else 4,
                containerHeight = if (isOrdinaryShare) CozeTokens.Spacing.app(44) else null,
                contentTextStyle = if (isOrdinaryShare) null else CozeTokens.Typography.cssPx(fontSize = 15, lineHeight = 22),
                focusRequester = draftFocusRequester,
            )
        }

        // The buttons keep a fixed horizontal inset of 16. Their top gap is 20 in ordinary mode
        // and 16 otherwise, so the gaps are the reverse of the body's insets.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = CozeTokens.Spacing.app(16))
                .padding(
                    top = CozeTokens.Spacing.app(if (isOrdinaryShare) 20 else 16),
                    bottom = CozeTokens.Spacing.app(16),
                ),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            verticalAlignment = Alignment.Top,
        ) {
            // Cancel calls onDismiss directly and is disabled during submission, so this button
            // can't close the step while a send is in flight.
            CozeButton(
                onClick = onDismiss,
                modifier = Modifier.weight(1f),
                variant = ButtonVariant.Secondary,
                size = ButtonSize.Large,
                enabled = !state.submitting,
                shape = RoundedCornerShape(CozeTokens.Spacing.app(8)),
            ) {
                Text(
                    text = "取消",
                    style = CozeTokens.Typography.cssPx(
                        fontSize = if (isOrdinaryShare) 14 else 15,
                        lineHeight = if (isOrdinaryShare) 20 else 21,
                        fontWeight = FontWeight.Medium,
                    ),
                )
            }
            // The click lambda is remembered against focusManager and onConfirm, so it is rebuilt
            // only when one of them changes.
            CozeButton(
                onClick = remember(focusManager, onConfirm) {
                    {
                        // Focus leaves the draft input before onConfirm runs, which normally also
                        // hides the soft keyboard.
                        focusManager.clearFocus()
                        onConfirm()
                    }
                },
                modifier = Modifier.weight(1f),
                size = ButtonSize.Large,
                enabled = !state.submitting,
                shape = RoundedCornerShape(CozeTokens.Spacing.app(8)),
            ) {
                Text(
                    text = if (state.submitting) "发送中" else "发送",
                    style = CozeTokens.Typography.cssPx(
                        fontSize = if (isOrdinaryShare) 14 else 15,
                        lineHeight = if (isOrdinaryShare) 20 else 21,
                        fontWeight = FontWeight.Medium,
                    ),
                )
            }
        }
    }
}
