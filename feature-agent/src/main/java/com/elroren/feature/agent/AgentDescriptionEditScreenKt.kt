/*
 * Renders a full-screen editor for an agent's description and connects it to a store that owns the
 * edit state. The screen decides editability from deployType, builds a spec and a store owner
 * keyed on its inputs, and collects the store's state to drive a multiline text field and its
 * helper text. Typing, focus changes and back presses are sent to the store as intents rather than
 * handled locally. One-shot store effects are turned into the caller's feedback, deletion and back
 * callbacks, and colors come from theme-reading getters at the end.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.elroren.domain.device.DeviceRepository
import com.elroren.ui.architecture.FeatureStoreOwner
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
public fun AgentDescriptionEditScreen(
    deviceRepository: DeviceRepository,
    icons: AgentEditIcons,
    agentId: String,
    currentUserId: String,
    initialDescription: String,
    deployType: String,
    reporter: AgentTechnicalReporter = AgentTechnicalReporter.None,
    onShowFeedback: (AgentFeedbackKind, String) -> Unit,
    onDeleted: () -> Unit,
    onBack: () -> Unit,
) {
    // Only "cloud" or "local", compared ignoring case, make the description editable; for example
    // "LOCAL" is editable, while any other deployType gives a read-only screen.
    val editable = deployType.equals(other = "cloud", ignoreCase = true) ||
        deployType.equals(other = "local", ignoreCase = true)
    // The spec receives this derived value rather than initialDescription, because the starting
    // text depends on both the raw description and editability.
    val initialValue = agentDescriptionEditInitialValue(
        description = initialDescription,
        editable = editable,
    )
    val scope = rememberCoroutineScope()
    // The spec is rebuilt whenever the agent, user, derived initial value or editability changes,
    // and a new spec in turn forces a new store owner below.
    val spec = remember(agentId, currentUserId, initialValue, editable) {
        AgentProfileTextEditSpec(
            agentId = agentId,
            currentUserId = currentUserId,
            initialValue = initialValue,
            editable = editable,
            field = AgentProfileTextEditField.Description,
        )
    }
    // The owner is recreated when the repository, spec, reporter or scope changes, and the store
    // and its actor are given the same spec instance.
    val owner = remember(deviceRepository, spec, reporter, scope) {
        FeatureStoreOwner(
            store = AgentProfileTextEditStore(
                scope = scope,
                spec = spec,
                actor = DefaultAgentProfileTextEditActor(
                    repository = deviceRepository,
                    spec = spec,
                    technicalReporter = reporter,
                ),
            ),
        )
    }
    // Because this effect is keyed on owner, the previous owner is disposed when a new one
    // replaces it and when the screen leaves composition.
    DisposableEffect(owner) {
        onDispose { owner.dispose() }
    }
    val store = owner.store
    val state by store.state.collectAsState()
    val focusManager = LocalFocusManager.current
    // The policy is computed from store state, so the field's read-only flag and the helper text
    // are recomputed on every state change, including changes to the saving flag.
    val inputPolicy = agentProfileEditInputPolicy(
        editable = state.editable,
        saveInFlight = state.saving,
        readOnlyHelperText = "暂不支持手动修改伙伴介绍，可以通过与 Agent 对话修改",
    )
    // Collection restarts whenever the store or any of the three callbacks changes identity.
    LaunchedEffect(store, onShowFeedback, onDeleted, onBack) {
        store.effects.collect { effect ->
            when (effect) {
                is AgentProfileTextEditEffect.ShowFeedback -> onShowFeedback(effect.kind, effect.message)
                // Deletion and back navigation reach the caller only through these effects; the
                // toolbar's back action never calls onBack directly.
                AgentProfileTextEditEffect.Deleted -> onDeleted()
                AgentProfileTextEditEffect.NavigateBack -> onBack()
            }
        }
    }
    Box(modifier = Modifier.fillMaxSize()) {
        AgentEditScaffold(
            icons = icons,
            title = "伙伴介绍",
            onBack = remember(focusManager, store) {
                {
                    // Focus is forcibly cleared before BackRequested is dispatched, so the text
                    // field can report losing focus through its focus callback.
                    focusManager.clearFocus(true)
                    store.dispatch(AgentProfileTextEditIntent.BackRequested)
                }
            },
        ) {
            val spacing = CozeTokens.Spacing
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .background(color = AgentDescriptionPageBackground)
                    .padding(top = spacing.s4),
                verticalArrangement = Arrangement.spacedBy(spacing.s3),
                horizontalAlignment = Alignment.Start,
            ) {
                // The field shows state.value rather than local state, so the text changes only
                // after the store handles ValueChanged. Each raw edit first passes through
                // agentProfileEditInputValue.
                AgentDescriptionInput(
                    value = state.value,
                    readOnly = inputPolicy.readOnly,
                    onValueChange = remember(store) {
                        { next -> store.dispatch(AgentProfileTextEditIntent.ValueChanged(agentProfileEditInputValue(next))) }
                    },
                    onFocusChanged = remember(store) {
                        { focused -> store.dispatch(AgentProfileTextEditIntent.FocusChanged(focused)) }
                    },
                    modifier = Modifier.fillMaxWidth().padding(horizontal = spacing.s4),
                )
                Text(
                    text = inputPolicy.helperText,
                    modifier = Modifier.padding(horizontal = spacing.s5),
                    style = CozeTokens.Typography.xs12,
                    color = AgentDescriptionMutedText,
                )
            }
        }
    }
}

/**
 * Stateless multiline field that shows the given value and reports edits and focus changes. It is
 * at least 94dp high and shows at least 3 lines, with no line limit.
 */
@Composable
private fun AgentDescriptionInput(
    value: String,
    readOnly: Boolean,
    onValueChange: (String) -> Unit,
    onFocusChanged: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .heightIn(min = 94.dp)
            .background(
                color = AgentDescriptionCardBackground,
                shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
            )
            .padding(
                horizontal = CozeTokens.Spacing.s3,
                vertical = 10.dp,
            )
            .onFocusChanged(
                onFocusChanged = { state ->
                    onFocusChanged(state.isFocused)
                },
            ),
        readOnly = readOnly,
        textStyle = CozeTokens.Typography.base16.copy(
            color = AgentDescriptionPrimaryText,
            fontWeight = FontWeight.Normal,
        ),
        singleLine = false,
        maxLines = Int.MAX_VALUE,
        minLines = 3,
        cursorBrush = SolidColor(AgentDescriptionPrimaryText),
        decorationBox = { innerTextField ->
            Box(modifier = Modifier.fillMaxWidth()) {
                // The placeholder sits under the inner text field in the same Box and appears only
                // while the value is empty. In read-only mode its text is empty, so no hint is
                // visible.
                if (value.isEmpty()) {
                    Text(
                        text = if (readOnly) "" else "请输入介绍",
                        style = CozeTokens.Typography.base16,
                        color = AgentDescriptionTertiaryText,
                    )
                }
                innerTextField()
            }
        },
    )
}

/**
 * Each color getter is composable, so every read takes its color from the current theme.
 */
private val AgentDescriptionPageBackground
    @Composable
    get() = CozeTheme.colorScheme.bg2

private val AgentDescriptionCardBackground
    @Composable
    get() = MaterialTheme.colors.background

private val AgentDescriptionPrimaryText
    @Composable
    get() = CozeTheme.colorScheme.text1

private val AgentDescriptionTertiaryText
    @Composable
    get() = CozeTheme.colorScheme.text3

private val AgentDescriptionMutedText
    @Composable
    get() = CozeTheme.colorScheme.text5
