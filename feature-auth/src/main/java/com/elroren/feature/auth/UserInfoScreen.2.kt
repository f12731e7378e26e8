package com.elroren.feature.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.auth.AuthRepository
import kotlinx.coroutines.launch

private val UserInfoEditableRowHeight = 54.dp

@Composable
private fun UserInfoTextEditScreen(
    repository: AuthRepository,
    title: String,
    target: ProfileEditTarget,
    initialValue: String,
    label: String,
    minLength: Int,
    maxLength: Int,
    showFeedback: (AuthFeedbackKind, String) -> Unit,
    footer: @Composable () -> Unit,
    resolver: AuthErrorCodeResolver,
    onBack: () -> Unit,
) {
    // Keyed on initialValue, so a new initial value throws away whatever the user typed and starts
    // again from it.
    var value by remember(initialValue) { mutableStateOf(initialValue) }
    // Not keyed on initialValue, so an error message outlives a reset of the text until the next
    // edit clears it.
    var errorText by remember { mutableStateOf("") }
    var saving by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val state = userInfoTextEditState(
        title = title,
        target = target,
        value = value,
        initialValue = initialValue,
        minLength = minLength,
        maxLength = maxLength,
        saving = saving,
        label = label,
        errorText = errorText,
    )

    Box(modifier = Modifier.fillMaxSize()) {
        PersonalInfoScaffold(
            title = title,
            onBack = onBack,
            right = {
                UserInfoHeaderTextAction(
                    text = "保存",
                    enabled = state.canSave,
                    loading = state.showSavingIndicator,
                    modifier = Modifier.userInfoClickable(enabled = state.canSave) {
                        // Validation runs only when Save is tapped. A failure shows the message
                        // and returns without starting a save, so saving stays false.
                        val validationError = state.validationError
                        if (validationError != null) {
                            errorText = validationError
                        } else {
                            // Set before the coroutine starts, so the next recomposition already
                            // sees a save in progress. submitUserInfo gets setSaving to change it
                            // back.
                            saving = true
                            // This scope is cancelled when the screen leaves composition, and an
                            // unfinished save is cancelled with it.
                            scope.launch {
                                // Gets the state computed in the composition that drew this
                                // button, not a later one.
                                submitUserInfo(
                                    target = target,
                                    repository = repository,
                                    state = state,
                                    showFeedback = showFeedback,
                                    onBack = onBack,
                                    resolver = resolver,
                                    setErrorText = { errorText = it },
                                    setSaving = { saving = it },
                                )
                            }
                        }
                    },
                )
            },
            content = {
                Column(
                    modifier = Modifier.fillMaxSize().padding(UserInfoSpacing.s4),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Any edit clears the shown error, so a stale message never sits next to
                    // changed text.
                    UserInfoInput(
                        value = value,
                        onValueChange = {
                            value = it
                            errorText = ""
                        },
                        enabled = false,
                        singleLine = true,
                        maxLength = maxLength,
                    )
                    Text(
                        text = state.supportingText,
                        style = UserInfoTypography.xs12,
                        color = if (state.supportingTextIsError) {
                            userInfoErrorText
                        } else {
                            secondaryText
                        },
                        modifier = Modifier.padding(top = UserInfoSpacing.s2),
                    )
                }
            },
        )
        // Declared after the scaffold inside the Box, so the footer is drawn on top of it.
        footer()
    }
}

@Composable
private fun UserInfoHeaderTextAction(
    text: String,
    enabled: Boolean,
    loading: Boolean,
    modifier: Modifier = Modifier,
) {
    // sizeIn comes before both paddings, so the 44dp minimum touch area includes the padding. Each
    // side gets 2dp plus s8 of inner space.
    Box(
        modifier = modifier
            .sizeIn(minWidth = 44.dp, minHeight = 44.dp)
            .padding(horizontal = 2.dp)
            .padding(horizontal = UserInfoSpacing.s8),
        contentAlignment = Alignment.Center,
    ) {
        // While loading, an 18dp spinner replaces the label, so the button shows no text during a
        // save.
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp).testTag("user-info-save-loading"),
                strokeWidth = 2.dp,
                color = Color(UserInfoTheme.colors.textColorPositive),
            )
        } else {
            Text(
                text = text,
                style = UserInfoTypography.md16,
                fontWeight = FontWeight.Medium,
                color = Color(if (enabled) UserInfoTheme.colors.textPrimary else UserInfoTheme.colors.textDisable),
            )
        }
    }
}

@Composable
private fun UserInfoInput(
    value: String,
    onValueChange: (String) -> Unit,
    enabled: Boolean,
    singleLine: Boolean,
    maxLength: Int,
) {
    BasicTextField(
        value = value,
        onValueChange = {
            onValueChange(it.withLimit(maxLength))
        },
        modifier = Modifier
            .fillMaxWidth()
            .height(if (singleLine) UserInfoEditableRowHeight else UserInfoSpacing.s56)
            .padding(top = UserInfoSpacing.s12)
            .testTag("user-info-input"),
        enabled = enabled,
        singleLine = singleLine,
        textStyle = UserInfoTypography.md16.copy(
            color = Color(UserInfoTheme.colors.textPrimary),
            textAlign = if (singleLine) TextAlign.Start else TextAlign.Start,
        ),
        cursorBrush = SolidColor(Color(UserInfoTheme.colors.textPrimary)),
        decorationBox = { innerTextField ->
            Box(
                modifier = Modifier.fillMaxSize().padding(
                    horizontal = if (singleLine) UserInfoSpacing.s8 else UserInfoSpacing.s12,
                    vertical = UserInfoSpacing.s10,
                ),
                contentAlignment = if (singleLine) Alignment.Center else Alignment.TopStart,
            ) {
                // The placeholder is shown only while the value is empty. It is drawn before
                // innerTextField, so the cursor and text paint above it.
                if (value.isEmpty()) {
                    Text(
                        text = if (singleLine) UserInfoL10n.usernamePlaceholder else UserInfoL10n.signatureDetailPlaceholder,
                        style = UserInfoTypography.md16,
                        color = Color(UserInfoTheme.colors.textSecondary),
                    )
                }
                innerTextField()
            }
        },
    )
}

@Composable
private fun PersonalInfoScaffold(
    title: String,
    onBack: () -> Unit,
    right: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize().background(Color(UserInfoTheme.colors.layer3))) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = UserInfoSpacing.s12,
                    vertical = UserInfoSpacing.s4,
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // weight(1f) gives this row all the width the right-hand action does not use, so the
            // action stays at the end at its own width.
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // 44dp minimum touch target. The border is drawn inside the 2dp horizontal
                // padding.
                IconButton(
                    modifier = Modifier
                        .sizeIn(minWidth = 44.dp, minHeight = 44.dp)
                        .padding(horizontal = 2.dp)
                        .border(
                            width = 0.5.dp,
                            color = Color(UserInfoTheme.colors.lineOutstandingSolid),
                            shape = RoundedCornerShape(UserInfoSpacing.s16),
                        )
                        .testTag("user-info-back"),
                    onClick = onBack,
                ) {
                    Text(
                        text = "ꦺ",
                        style = UserInfoTypography.md16,
                        color = Color(UserInfoTheme.colors.textPrimary),
                    )
                }
                Spacer(Modifier.width(UserInfoSpacing.s12))
                // The title fills the rest of the row, is cut to one ellipsized line, and is
                // marked as a heading for accessibility services.
                Text(
                    text = title,
                    modifier = Modifier
                        .weight(1f)
                        .sizeIn(minHeight = UserInfoSpacing.s56)
                        .wrapContentWidth(Alignment.Start)
                        .wrapContentHeight(Alignment.CenterVertically)
                        .semantics { heading() },
                    style = UserInfoTypography.xxlMedium20,
                    color = Color(UserInfoTheme.colors.textPrimary),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            right()
        }
        // A thin gap of s1 between the header and the content.
        Spacer(Modifier.height(UserInfoSpacing.s1))
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            content()
        }
    }
}
