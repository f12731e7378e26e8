/*
 * Builds the screen for renaming an agent. It decides from the deploy type whether the name can be
 * edited, and wraps a text-edit store for the Name field in an owner whose lifetime ends with this
 * composition. The store's state is drawn through a shared scaffold and a single-line input. User
 * actions go one way, as intents dispatched to the store: value changes, focus changes and back
 * requests. One-off effects collected from the store are passed to the caller's feedback, deletion
 * and back callbacks. Private color helpers at the end map page roles to theme colors.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elroren.domain.device.DeviceRepository
import com.elroren.ui.architecture.FeatureStoreOwner
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * 伙伴名称编辑页。
 */
@Composable
fun AgentNameEditScreen(
    deviceRepository: DeviceRepository,
    icons: AgentEditIcons,
    agentId: String,
    currentUserId: String,
    initialName: String,
    deployType: String,
    reporter: AgentTechnicalReporter = AgentTechnicalReporter.None,
    onShowFeedback: (AgentFeedbackKind, String) -> Unit,
    onDeleted: () -> Unit,
    onBack: () -> Unit
) {
    // Only "cloud" or "local", in any letter case, make the name editable; any other deploy type
    // gives a read-only field.
    val editable = deployType.equals("cloud", ignoreCase = true) ||
        deployType.equals("local", ignoreCase = true)
    val scope = rememberCoroutineScope()
    // The spec is rebuilt only when one of these four keys changes. deployType reaches it only
    // through editable, so changing "cloud" to "Local" keeps the same spec.
    val spec = remember(agentId, currentUserId, initialName, editable) {
        AgentProfileTextEditSpec(
            agentId = agentId,
            currentUserId = currentUserId,
            initialValue = initialName,
            editable = editable,
            field = AgentProfileTextEditField.Name
        )
    }
    // Keyed on the spec, so a new spec creates a fresh store and actor. The previous owner is then
    // disposed by the effect below, because that effect's key changes.
    val owner = remember(deviceRepository, spec, reporter, scope) {
        FeatureStoreOwner(
            AgentProfileTextEditStore(
                scope = scope,
                spec = spec,
                actor = DefaultAgentProfileTextEditActor(deviceRepository, spec, reporter)
            )
        )
    }
    // Runs when the screen leaves composition or the owner is replaced, so no two owners outlive
    // their composition together.
    DisposableEffect(owner) {
        onDispose { owner.dispose() }
    }
    val store = owner.store
    val uiState by store.state.collectAsState()
    val focusManager = LocalFocusManager.current
    // Reads the store's editable and saving flags on every recomposition, so the read-only state
    // and the helper text follow the store rather than the local editable value.
    val inputPolicy = agentProfileEditInputPolicy(
        editable = uiState.editable,
        saveInFlight = uiState.saving,
        readOnlyHelperText = "暂不支持手动修改伙伴名称，可以通过与 Agent 对话修改"
    )

    // Restarts collection whenever the store or any callback instance changes. Callers that pass
    // new lambdas on each recomposition restart the collector every time.
    LaunchedEffect(store, onShowFeedback, onDeleted, onBack) {
        store.effects.collect { effect ->
            when (effect) {
                is AgentProfileTextEditEffect.ShowFeedback -> onShowFeedback(effect.kind, effect.message)
                // Deletion and back navigation are decided by the store and arrive here only as
                // effects.
                AgentProfileTextEditEffect.Deleted -> onDeleted()
                AgentProfileTextEditEffect.NavigateBack -> onBack()
            }
        }
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // The back handler clears focus with force before dispatching BackRequested, so the field
        // can report losing focus before the store handles the back request.
        AgentEditScaffold(
            icons = icons,
            title = "伙伴名称",
            onBack = {
                focusManager.clearFocus(force = true)
                store.dispatch(AgentProfileTextEditIntent.BackRequested)
            },
            content = {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(AgentEditPageBackground())
                        .padding(top = CozeTokens.Spacing.s4),
                    verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
                    horizontalAlignment = Alignment.Start
                ) {
                    // Typed text passes through agentProfileEditInputValue before dispatch. The
                    // field then shows uiState.value, so what appears is whatever the store
                    // accepted, not the raw keystroke.
                    AgentNameInput(
                        icons = icons,
                        value = uiState.value,
                        readOnly = inputPolicy.readOnly,
                        onValueChange = { next ->
                            store.dispatch(AgentProfileTextEditIntent.ValueChanged(agentProfileEditInputValue(next)))
                        },
                        onFocusChanged = { focused ->
                            store.dispatch(AgentProfileTextEditIntent.FocusChanged(focused))
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = CozeTokens.Spacing.s4)
                    )
                    // The helper text comes from the input policy; for a read-only name it
                    // explains that the name can only be changed by talking to the Agent.
                    Text(
                        text = inputPolicy.helperText,
                        modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s5),
                        color = AgentEditMutedText(),
                        style = CozeTokens.Typography.xs12
                    )
                }
            }
        )
    }
}

@Composable
private fun AgentNameInput(
    icons: AgentEditIcons,
    value: String,
    readOnly: Boolean,
    onValueChange: (String) -> Unit,
    onFocusChanged: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    // This shared interaction source drives the focused flag that decides whether the clear icon
    // is shown.
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    // The clear icon appears only when the field is writable, focused and non-empty. Focused with
    // "Ava" shows it; an empty value, a blurred field or read-only mode hides it.
    val showClear = !readOnly && focused && value.isNotEmpty()
    Row(
        modifier = modifier
            .height(44.dp)
            .background(AgentEditCardBackground(), RoundedCornerShape(CozeTokens.Radius.roundedLg))
            .padding(horizontal = CozeTokens.Spacing.s4),
        verticalAlignment = Alignment.CenterVertically
    ) {
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .weight(1f)
                .onFocusChanged { onFocusChanged(it.isFocused) },
            textStyle = CozeTokens.Typography.base16.copy(
                color = AgentEditPrimaryText(),
                fontWeight = FontWeight.Normal
            ),
            singleLine = true,
            readOnly = readOnly,
            cursorBrush = SolidColor(AgentEditPrimaryText()),
            interactionSource = interactionSource,
            decorationBox = { inner ->
                Box(modifier = Modifier.fillMaxWidth()) {
                    // The placeholder is drawn under the inner text only while empty. Read-only
                    // mode uses an empty placeholder, so nothing invites input that would be
                    // refused.
                    if (value.isEmpty()) {
                        Text(
                            text = if (readOnly) "" else "请输入名称",
                            color = AgentEditTertiaryText(),
                            style = CozeTokens.Typography.base16
                        )
                    }
                    inner()
                }
            }
        )
        if (showClear) {
            // Remembered inside the branch, so this source exists only while the icon is shown.
            val clearInteraction = remember { MutableInteractionSource() }
            Spacer(modifier = Modifier.width(CozeTokens.Spacing.s2))
            // The icon has no ripple. Tapping it sends "" through the same onValueChange path as
            // typing, so clearing also goes through the store.
            Icon(
                imageVector = icons.clear,
                contentDescription = "清除",
                modifier = Modifier
                    .size(18.dp)
                    .clickable(
                        interactionSource = clearInteraction,
                        indication = null,
                        onClick = { onValueChange("") }
                    ),
                tint = AgentEditTertiaryText()
            )
        }
    }
}

/**
 * Agent 编辑页通用的页面框架：顶部栏带返回按钮、标题和可选操作区。
 */
@Composable
fun AgentEditScaffold(
    icons: AgentEditIcons,
    title: String,
    onBack: () -> Unit,
    actions: @Composable RowScope.() -> Unit = {},
    content: @Composable () -> Unit
) {
    // Used for the Scaffold's own background; the top bar and content box call the same helper, so
    // all three share one color.
    val pageBackground = AgentEditPageBackground()
    Scaffold(
        topBar = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .cozeStatusBarsPadding()
                    .height(48.dp)
                    .background(AgentEditPageBackground())
                    .padding(horizontal = CozeTokens.Spacing.s2)
            ) {
                // The back button is pinned to the start edge, and the title below is centered on
                // the whole bar, not between the button and the actions.
                IconButton(
                    onClick = onBack,
                    modifier = Modifier.align(Alignment.CenterStart)
                ) {
                    Icon(
                        imageVector = icons.chevronLeft,
                        contentDescription = "返回",
                        modifier = Modifier.size(24.dp),
                        tint = AgentEditPrimaryText()
                    )
                }
                // A single line with ellipsis keeps a long title from wrapping in the 48dp bar.
                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = title,
                    color = AgentEditPrimaryText(),
                    style = CozeTokens.Typography.lg18.copy(fontWeight = FontWeight.SemiBold),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // Actions default to empty, so the name screen shows nothing at the end edge.
                Row(
                    modifier = Modifier.align(Alignment.CenterEnd),
                    verticalAlignment = Alignment.Top,
                    content = actions
                )
            }
        },
        backgroundColor = pageBackground
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(AgentEditPageBackground())
        ) {
            // Content sits inside innerPadding, so it begins below the top bar.
            content()
        }
    }
}

/**
 * Primary text and cursor color for the edit pages.
 */
@Composable
private fun AgentEditPrimaryText(): Color = CozeTheme.colorScheme.text1

/**
 * The page background uses the Material secondary color, while the input card below uses the
 * Material background color, so the card contrasts with the page.
 */
@Composable
private fun AgentEditPageBackground(): Color = MaterialTheme.colors.secondary

@Composable
private fun AgentEditCardBackground(): Color = MaterialTheme.colors.background

/**
 * Used for the placeholder and the clear icon tint.
 */
@Composable
private fun AgentEditTertiaryText(): Color = CozeTheme.colorScheme.text3

/**
 * Used for the helper text under the input.
 */
@Composable
private fun AgentEditMutedText(): Color = CozeTheme.colorScheme.text5
