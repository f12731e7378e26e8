/*
 * Builds the screen that edits one field of a coding project, either its name or another text
 * field chosen by the mode, on top of a store that owns loading, text, permission and saving
 * state. The screen creates the store with a repository-backed actor, sends it a visibility intent
 * on start, and turns its effects into toasts and navigation. User input flows from a
 * length-capped text field to the store as text-change intents, and the save action dispatches a
 * save intent only when the store reports the text can be saved. While loading, a grey placeholder
 * with the input's height is shown; on error, a message and retry button are shown.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.elroren.domain.coding.CodingProjectRepository
import com.elroren.ui.architecture.FeatureStoreOwner
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.toast.CozeToastHost
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.theme.CozeTokens

@Composable
fun CodingProjectEditInfoScreen(
    codingProjectRepository: CodingProjectRepository,
    projectId: String,
    mode: CodingProjectEditInfoMode,
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // The owner and its store are rebuilt whenever the repository, project id, mode or coroutine
    // scope changes, so each store is bound to exactly one project and mode.
    val owner = remember(
        codingProjectRepository,
        projectId,
        mode,
        scope,
    ) {
        FeatureStoreOwner(
            CodingProjectEditInfoStore(
                scope = scope,
                projectId = projectId,
                mode = mode,
                actor = DefaultCodingProjectEditInfoActor(codingProjectRepository),
            ),
        )
    }
    // Keyed on the owner, so a replaced owner is disposed as soon as a new one takes its place,
    // and the last one is disposed when the screen leaves composition.
    DisposableEffect(owner) { onDispose { owner.dispose() } }
    val store = owner.store
    val state by store.state.collectAsStateWithLifecycle()
    val focusRequester = remember { FocusRequester() }

    // Runs once per store. The visibility intent is sent before collecting because the collect
    // call suspends for as long as the effect lives, so nothing placed after it would run.
    LaunchedEffect(store) {
        store.dispatch(CodingProjectEditInfoIntent.ScreenVisible)
        store.effects.collect { effect ->
            when (effect) {
                is CodingProjectEditInfoEffect.Error -> CozeToastManager.showError(effect.message)
                // Shows the success toast before leaving, so it still appears after the screen
                // closes.
                CodingProjectEditInfoEffect.Saved -> {
                    CozeToastManager.showText("保存成功")
                    onBack()
                }
            }
        }
    }
    // Re-evaluated whenever loading or permission changes. Focus is requested only once loading
    // has finished and the user is a manager, so collaborators never get a keyboard for a field
    // they cannot edit.
    LaunchedEffect(state.loading, state.isManager) {
        if (!state.loading && state.isManager) {
            focusRequester.requestFocus()
        }
    }

    androidx.compose.foundation.layout.Box(
        modifier = Modifier.fillMaxSize(),
    ) {
        // The save action stays visible in every state and only its enabled flag follows the
        // store's canSave.
        SettingsScaffold(
            title = mode.title,
            onBack = onBack,
            actions = {
                SaveAction(
                    enabled = state.canSave,
                    onClick = { store.dispatch(CodingProjectEditInfoIntent.Save) },
                )
            },
        ) {
            // Loading takes priority over an error, and the input is shown only when neither
            // applies.
            when {
                state.loading -> EditInfoLoading(mode = mode)
                state.errorText != null -> Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    SettingsPageColumn {
                        Text(
                            text = state.errorText ?: "项目资料加载失败",
                            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s6),
                            color = SettingsMutedText,
                            style = CozeTokens.Typography.sm14,
                        )
                        // Tapping the retry button sends a retry intent to the store, which
                        // reloads the project info.
                        Surface(
                            modifier = Modifier
                                .padding(horizontal = CozeTokens.Spacing.s6)
                                .cozeClickable(onClick = { store.dispatch(CodingProjectEditInfoIntent.RetryLoad) }),
                            shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
                            color = SettingsPrimaryText,
                        ) {
                            Text(text = "重试")
                        }
                    }
                }

                else -> EditInfoColumn {
                    // The field is disabled while a save is in progress as well as for
                    // non-managers, so the text cannot change mid-save.
                    CodingProjectInfoInput(
                        value = state.text,
                        onValueChange = {
                            store.dispatch(CodingProjectEditInfoIntent.TextChanged(it))
                        },
                        mode = mode,
                        placeholder = mode.placeholder,
                        enabled = state.isManager && !state.saving,
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(focusRequester),
                    )
                    // The helper line shows the mode's character limit to managers, and to
                    // collaborators a notice that they cannot edit.
                    Text(
                        text = if (state.isManager) {
                            "最多${mode.maxLength}个字符"
                        } else {
                            "项目协作者没有权限编辑"
                        },
                        modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s2),
                        color = SettingsMutedText,
                        style = CozeTokens.Typography.sm14,
                    )
                }
            }
        }
        CozeToastHost()
    }
}

/**
 * Renders a bordered input whose height, line limits and alignment come from the mode. It keeps
 * its own TextFieldValue so the cursor position survives edits, and it reports only the plain text
 * upward. Because fieldValue is remembered without a key, value is read only at first composition,
 * and later changes to value do not reset the field's text.
 */
@Composable
private fun CodingProjectInfoInput(
    value: String,
    onValueChange: (String) -> Unit,
    mode: CodingProjectEditInfoMode,
    placeholder: String,
    enabled: Boolean,
    modifier: Modifier = Modifier,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    var fieldValue by remember {
        // Starts with the cursor at the end of the loaded text. For example, a 5-character value
        // gives TextRange(5).
        mutableStateOf(TextFieldValue(value, TextRange(value.length)))
    }
    Row(
        modifier = modifier
            .height(mode.height)
            .background(
                color = SettingsCardBackground,
                shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
            )
            .border(
                width = 1.dp,
                color = if (focused) CozeTokens.Palette.Border.border2 else CozeTokens.Palette.Border.border1,
                shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
            )
            .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s2),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = if (mode == CodingProjectEditInfoMode.Name) Alignment.CenterVertically else Alignment.Top,
    ) {
        BasicTextField(
            value = fieldValue,
            onValueChange = {
                // Cut input that goes beyond the mode's length limit
                val nextValue = if (it.text.length <= mode.maxLength) it else it.copy(text = it.text.take(mode.maxLength))
                fieldValue = nextValue
                onValueChange(nextValue.text)
            },
            modifier = Modifier.weight(1f),
            enabled = enabled,
            singleLine = mode == CodingProjectEditInfoMode.Name,
            minLines = mode.minLines,
            maxLines = mode.maxLines,
            interactionSource = interactionSource,
            cursorBrush = SolidColor(SettingsPrimaryText),
            textStyle = CozeTokens.Typography.base16.copy(color = SettingsPrimaryText),
            decorationBox = { innerTextField ->
                androidx.compose.foundation.layout.Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The placeholder depends on the store's text rather than the local field
                    // value, and it is drawn beneath the inner field in the same box.
                    if (value.isEmpty()) {
                        Text(
                            text = placeholder,
                            color = SettingsTertiaryText,
                            style = CozeTokens.Typography.base16,
                        )
                    }
                    innerTextField()
                }
            },
        )
    }
}

/**
 * Shared column layout with s4 padding and s2 spacing, used by both the loaded and the loading
 * layouts so they line up.
 */
@Composable
private fun EditInfoColumn(content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                horizontal = CozeTokens.Spacing.s4,
                vertical = CozeTokens.Spacing.s4,
            ),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        horizontalAlignment = Alignment.Start,
        content = content,
    )
}

/**
 * Skeleton view that mirrors the loaded layout. It uses a block with the mode's input height and a
 * 96 by 18 dp bar where the helper text will appear.
 */
@Composable
private fun EditInfoLoading(mode: CodingProjectEditInfoMode) {
    EditInfoColumn {
        val muted = CozeTokens.Palette.Base.muted
        androidx.compose.foundation.layout.Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(mode.height)
                .background(muted, RoundedCornerShape(CozeTokens.Radius.roundedLg)),
        )
        androidx.compose.foundation.layout.Box(
            modifier = Modifier
                .padding(horizontal = CozeTokens.Spacing.s2)
                .width(96.dp)
                .height(18.dp)
                .background(muted, RoundedCornerShape(CozeTokens.Radius.roundedSm)),
        )
    }
}

/**
 * Declared on RowScope so it can only be placed inside the scaffold's actions row. When disabled,
 * it uses the tertiary text color and ignores clicks.
 */
@Composable
private fun RowScope.SaveAction(
    enabled: Boolean,
    onClick: () -> Unit,
) {
    Text(
        text = "保存",
        modifier = Modifier
            .padding(start = CozeTokens.Spacing.s3)
            .cozeClickable(enabled = enabled, onClick = onClick),
        color = if (enabled) SettingsPrimaryText else SettingsTertiaryText,
        style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
    )
}
