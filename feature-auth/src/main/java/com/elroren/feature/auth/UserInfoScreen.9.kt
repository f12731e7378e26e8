package com.elroren.feature.auth

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

@Composable
private fun Modifier.userInfoClickable(
    enabled: Boolean = true,
    pressedBackgroundColor: Color = Color.Transparent,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onClick: () -> Unit,
): Modifier {
    // Reading the pressed state here recomposes the modifier on every press and release.
    val isPressed by interactionSource.collectIsPressedAsState()
    return this
        .then(
            if (enabled && isPressed && pressedBackgroundColor != Color.Transparent) {
                Modifier.background(pressedBackgroundColor)
            } else {
                Modifier
            },
        )
        .clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = onClick,
        )
}

@Composable
private fun PersonalInfoList(
    state: UserInfoUiState.Personal,
    actions: UserInfoActions,
    modifier: Modifier = Modifier,
    dependencies: UserInfoScreenDependencies = userInfoScreenDependencies(),
) {
    // Null means no editor sheet is shown.
    var activeEditor by remember { mutableStateOf<ProfileEditorField?>(null) }
    val editableRows =
        remember(state.rows) {
            state.rows.filter { it.field is ProfileEditField.Editable }
        }
    val secondaryRows =
        remember(state.rows) {
            state.rows.filter { it.field is ProfileEditField.Static }
        }
    // This wraps the caller's actions so that a personal-info edit opens the local sheet instead
    // of calling actions.onPersonalInfoEdit. The other callbacks pass through unchanged. The
    // wrapper is rebuilt whenever actions changes.
    val inlineEditActions =
        remember(actions) {
            UserInfoActions(
                onPersonalInfoEdit = { activeEditor = it },
                onAccountSecurityEdit = actions.onAccountSecurityEdit,
                onLogoutClick = actions.onLogoutClick,
                onRetry = actions.onRetry,
                onBindEmail = actions.onBindEmail,
            )
        }
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        PersonalInfoHeroCard(
            state = state,
            actions = inlineEditActions,
            email = state.email.ifBlank { UserInfoEmpty.EMAIL },
            modifier = Modifier.fillMaxWidth(),
        )
        // This card becomes one accessibility node, so its rows are announced together.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(22.dp))
                .background(CozeTheme.colors.bgEdge)
                .semantics(mergeDescendants = true) {},
        ) {
            editableRows.forEachIndexed { index, row ->
                PersonalInfoRow(
                    row = row,
                    actions = inlineEditActions,
                    clickable = true,
                    state = state,
                )
                // Dividers go only between rows, never after the last one.
                if (index != editableRows.lastIndex) PersonalInfoDivider()
            }
        }
        PersonalInfoSecondaryList(secondaryRows = secondaryRows, state = state)
    }
    // The sheet exists only while a field is being edited. Saving forwards the value to the
    // matching action and then closes it.
    activeEditor?.let { field ->
        ProfileEditorSheet(
            field = field,
            initialValue = field.currentValue(state.draft),
            collectBuriedPointEvent = dependencies::collectBuriedPointEvent,
            onSave = { value ->
                when (field) {
                    ProfileEditorField.Introduction -> actions.onBioTextChange(value)
                    ProfileEditorField.Name -> actions.onUserNameTextChange(value)
                    ProfileEditorField.Nickname -> actions.onNicknameTextChange(value)
                }
                activeEditor = null
            },
            onDismiss = { activeEditor = null },
        )
    }
}

// Draws nothing.
@Composable
private fun PersonalInfoDivider() {
}

@Composable
private fun UserAvatar(
    name: String,
    avatarUrl: String?,
    avatarImage: UserAvatarImage,
    modifier: Modifier = Modifier,
) {
    Surface(
        modifier = modifier,
        shape = CircleShape,
        color = Color.Transparent,
    ) {
        // The fallback lambda is handed to avatarImage, which renders at 80.dp.
        avatarImage(name, avatarUrl, 80.dp) {
            AvatarFallback(name)
        }
    }
}

val UserAvatarFallbackBrush =
    Brush.linearGradient(
        listOf(Color(0xFF00A35B), Color(0xFF00A9D6)),
    )

@Composable
private fun PersonalInfoSecondaryList(
    state: UserInfoUiState.Personal,
    secondaryRows: List<UserInfoRowPresentation> = state.rows.filter { it.field is ProfileEditField.Static },
    actions: UserInfoActions = UserInfoActions.Noop,
) {
    // With no static rows, nothing is drawn, not even the empty card.
    if (secondaryRows.isEmpty()) return
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(22.dp))
            .background(CozeTheme.colors.bgEdge),
    ) {
        secondaryRows.forEachIndexed { index, row ->
            PersonalInfoRow(
                row = row,
                actions = actions,
                clickable = true,
                state = state,
            )
            if (index != secondaryRows.lastIndex) PersonalInfoDivider()
        }
    }
}

/**
 * A blank value drops its segment. For example, label "邮箱" with value "" gives "邮箱，可查看详情".
 */
private fun userInfoSecondaryRowDescription(row: UserInfoRowPresentation): String =
    if (row.value.isBlank()) {
        "${row.label}，可查看详情"
    } else {
        "${row.label}，${row.value}，可查看详情"
    }

@Composable
private fun AvatarFallback(displayName: String) {
    Box(
        modifier =
            Modifier.fillMaxSize()
                .background(UserAvatarFallbackBrush)
                .semantics(mergeDescendants = true) {
                    contentDescription =
                        if (displayName.isBlank()) {
                            "用户头像"
                        } else {
                            "$displayName 的头像"
                        }
                },
        contentAlignment = Alignment.Center,
    ) {
        // The initial is hidden from accessibility because the surrounding Box already supplies
        // the avatar description.
        Text(
            modifier = Modifier.clearAndSetSemantics {},
            text = displayName.firstCharacter().ifEmpty { "a" },
            color = Color.White,
            fontSize = 38.sp,
            lineHeight = 46.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
private fun UserInfoOverlay(
    visible: Boolean,
    onDismiss: () -> Unit,
    content: @Composable () -> Unit,
) {
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            // Dimmed backdrop; tapping it dismisses the overlay.
            Box(
                modifier =
                    Modifier.fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.40f))
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = onDismiss,
                        ),
            )
            // The content box has no click handler, so taps outside the content fall through to
            // the backdrop and dismiss the overlay.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                content()
            }
        }
    }
}


@Composable
private fun UserInfoInput(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
    maxLength: Int = Int.MAX_VALUE,
    singleLine: Boolean = true,
) {
    // Only the bio placeholder gets the length suffix. For example, maxLength 100 gives
    // "…（100字限制）".
    val hint =
        if (placeholder == UserInfoPlaceholder.BIO) {
            "$placeholder（${maxLength}字限制）"
        } else {
            placeholder
        }
    val focusRequester = remember { FocusRequester() }
    var isFocused by remember { mutableStateOf(false) }
    BasicTextField(
        value = value,
        onValueChange = { onValueChange(it.take(maxLength)) },
        modifier =
            modifier
                .fillMaxWidth()
                .focusRequester(focusRequester)
                .onFocusChanged { focusState ->
                    isFocused = focusState.isFocused
                }
                .semantics {
                    contentDescription = "用户信息输入框"
                },
        singleLine = singleLine,
        minLines = if (singleLine) 1 else 4,
        textStyle =
            UserInfoTypography.textStyle(
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium,
                color = CozeTheme.colors.textPrimary,
            ),
        cursorBrush = SolidColor(CozeTheme.colors.textPrimary),
        decorationBox = { innerTextField ->
            Box {
                // The hint is shown only for an empty value. innerTextField is drawn after it, so
                // the cursor renders on top of the hint.
                if (value.isEmpty()) {
                    Text(
                        text = hint,
                        style =
                            UserInfoTypography.textStyle(
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Normal,
                                color = CozeTheme.colors.textTertiary,
                            ),
                    )
                }
                innerTextField()
            }
        },
    )
    // The keyboard-reveal loop runs only while the field is focused. Leaving composition cancels
    // it, and so does losing focus. The first attempt runs immediately, and each retry waits
    // USER_INFO_KEYBOARD_REVEAL_RETRY_DELAY_MS first. The effect restarts when the placeholder
    // changes.
    if (isFocused) {
        LaunchedEffect(Unit, placeholder) {
            repeat(USER_INFO_KEYBOARD_REVEAL_ATTEMPTS) { attempt ->
                if (attempt > 0) {
                    delay(USER_INFO_KEYBOARD_REVEAL_RETRY_DELAY_MS)
                }
                // requestFocus can throw when the requester is not yet attached to a node.
                // Failures are swallowed so that a later attempt can still succeed.
                runCatching { focusRequester.requestFocus() }
            }
        }
    }
}

// Maps known profile-update error codes to messages; otherwise uses the error's message or the fallback.
private fun profileUpdateErrorMessage(
    error: Throwable,
    fallback: String,
    errorCodeResolver: AuthErrorCodeResolver,
): String {
    // Unrecognised codes fall back to the error's own message, and then to the fallback.
    return when (errorCodeResolver.resolve(error)) {
        "788974001" -> "用户名违规，请重新输入"
        "788974003" -> "昵称违规，请重新输入"
        "788974004" -> "用户名已存在，请重新输入"
        "788974005" -> "用户名只能包含字母、数字和下划线"
        "788974006" -> "用户信息正在审核中，请稍后重试"
        "788974008" -> "昵称已存在，请重新输入"
        "788974009" -> "用户不存在"
        else -> error.message ?: fallback
    }
}

private fun String.firstCharacter(): String {
    return take(1)
}
