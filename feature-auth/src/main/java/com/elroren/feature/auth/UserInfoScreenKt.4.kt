package com.elroren.feature.auth

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.elroren.domain.auth.UserInfo
import com.elroren.domain.auth.UserJobOption
import com.elroren.ui.theme.CozeTheme

/**
 * Single-line bordered text field that caps its text at maxLength and can show a clear action and
 * a character counter. maxLength must not be negative, because take() throws for a negative count.
 */
@Composable
private fun UserInfoInput(
    value: String,
    onValueChange: (String) -> Unit,
    clearable: Boolean,
    showCount: Boolean,
    maxLength: Int,
) {
    // Kept across recompositions so the border can follow focus. It is updated only by the
    // onFocusChanged callback below.
    val focused = remember { mutableStateOf(false) }
    // The shown text is capped at maxLength characters.
    val safeValue = value.take(maxLength)
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The darker primary color marks the focused field, and the divider color is used
        // otherwise.
        val borderColor = if (userInfoInputFocused(focused)) primaryText else dividerColor
        // Edits are trimmed before they reach the caller, so a paste over the limit is cut to its
        // first maxLength characters rather than refused.
        BasicTextField(
            value = safeValue,
            onValueChange = { next -> onValueChange(next.take(maxLength)) },
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .border(1.dp, borderColor, RoundedCornerShape(10.dp))
                .onFocusChanged { focusState -> focused.value = focusState.isFocused }
                .semantics { }
                .padding(horizontal = UserInfoSpacing.s3),
            singleLine = true,
            textStyle = UserInfoTypography.sm14.copy(color = primaryText),
            cursorBrush = androidx.compose.ui.graphics.SolidColor(primaryText),
            decorationBox = { inner ->
                Row(
                    modifier = Modifier.fillMaxSize(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Weight 1 gives the editable text all the width left over, so the trailing
                    // clear action and counter keep their natural size.
                    Box(
                        modifier = Modifier.weight(1f),
                    ) {
                        // The decoration box must call the inner text field exactly once, or no
                        // editable text is drawn.
                        inner()
                    }
                    // Clearing sends an empty string straight to the caller and does not go
                    // through the trimming path.
                    if (clearable && safeValue.isNotEmpty()) {
                        Text(
                            text = "清除",
                            modifier = Modifier
                                .padding(start = UserInfoSpacing.s2)
                                .userInfoClickable(onClick = { onValueChange("") }),
                            color = secondaryText,
                            style = UserInfoTypography.xs12,
                        )
                    }
                    // Counts the capped text, so the counter never shows more than the limit, e.g.
                    // "5/20" for five characters with maxLength 20.
                    if (showCount) {
                        Text(
                            text = "${safeValue.length}/$maxLength",
                            modifier = Modifier.padding(start = UserInfoSpacing.s2),
                            color = secondaryText,
                            style = UserInfoTypography.xs12,
                        )
                    }
                }
            },
        )
    }
}

/**
 * Each helper below only reads state.value. A read made during composition subscribes the caller
 * to later changes.
 */
private fun jobEditDialogFlag(state: MutableState<Boolean>): Boolean = state.value

private fun jobEditDialogText(state: MutableState<String>): String = state.value

private fun jobEditDialogOptions(state: MutableState<List<UserJobOption>>): List<UserJobOption> = state.value

private fun jobEditDialogSelection(state: MutableState<UserJobOption?>): UserJobOption? = state.value

private fun personalInfoScaffoldFlag(state: State<Boolean>): Boolean = state.value

private fun profileTextEditDialogText(state: MutableState<String>): String = state.value

private fun profileTextEditDialogDraft(state: MutableState<String>): String = state.value

private fun userInfoInputFocused(state: MutableState<Boolean>): Boolean = state.value

private fun userInfoJobEditScreenFlag(state: MutableState<Boolean>): Boolean = state.value

private fun userInfoJobEditScreenError(state: MutableState<Throwable?>): Throwable? = state.value

private fun userInfoJobEditScreenCount(state: MutableState<Int>): Int = state.value

private fun userInfoJobEditScreenOptions(state: MutableState<List<UserJobOption>>): List<UserJobOption> = state.value

private fun userInfoJobEditScreenSelection(state: MutableState<UserJobOption?>): UserJobOption? = state.value

private fun userInfoJobEditScreenText(state: MutableState<String>): String = state.value

private fun userInfoScreenFlag(state: MutableState<Boolean>): Boolean = state.value

private fun userInfoScreenInfo(state: MutableState<UserInfo>): UserInfo = state.value

private fun userInfoScreenText(state: MutableState<String>): String = state.value

private fun userInfoScreenError(state: MutableState<Throwable?>): Throwable? = state.value

private fun userInfoScreenTarget(state: MutableState<ProfileEditTarget>): ProfileEditTarget = state.value

private fun userInfoScreenTargetFlag(state: MutableState<Boolean>): Boolean = state.value

private fun userInfoScreenBoolean(state: MutableState<Boolean>): Boolean = state.value

private fun userInfoScreenCandidate(state: MutableState<UserAvatarImageCandidate?>): UserAvatarImageCandidate? = state.value

private fun userInfoScreenCandidateFlag(state: MutableState<Boolean>): Boolean = state.value

private fun userInfoScreenPendingTarget(state: MutableState<ProfileEditTarget?>): ProfileEditTarget? = state.value

private fun userInfoScreenPendingText(state: MutableState<String>): String = state.value

private fun userInfoTextEditScreenText(state: MutableState<String>): String = state.value

private fun userInfoTextEditScreenDraft(state: MutableState<String>): String = state.value

private fun userInfoTextEditScreenFlag(state: MutableState<Boolean>): Boolean = state.value

private fun userInfoClickableFlag(state: State<Boolean>): Boolean = state.value

private val pageBackground: Color
    /**
     * Looked up from the current theme on every read, so it must be read from composable code.
     */
    @Composable get() = CozeTheme.colorScheme.bg2
