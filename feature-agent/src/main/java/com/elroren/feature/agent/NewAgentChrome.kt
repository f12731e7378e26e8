/*
 * Shared Compose chrome for the new-agent creation screens: a page scaffold with a back button, a
 * centered title and trailing actions, a bottom action bar, theme-backed color accessors, and
 * small button and avatar primitives. The bottom bar works out one label, one enabled flag and one
 * click target from the current view and from whether a creation task exists, then picks one of
 * three button layouts. Every color accessor is a composable getter over CozeTheme or
 * MaterialTheme, so it can only be read during composition and follows the active color scheme.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * The top bar is a Box whose three children are aligned separately: back button at the start,
 * title at the center, actions at the end. The title is therefore centered across the full bar
 * width, however wide the actions row is.
 */
@Composable
internal fun NewAgentScaffold(
    icons: NewAgentIcons,
    title: String,
    onBack: () -> Unit,
    actions: @Composable RowScope.() -> Unit = {},
    content: @Composable () -> Unit
) {
    // Both the Scaffold and the content Box use the page background, so the area under the status
    // bar, the bar itself and the body all share one color.
    Scaffold(
        topBar = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(NewAgentPageBackground)
                    .cozeStatusBarsPadding()
                    .height(48.dp)
                    .padding(horizontal = CozeTokens.Spacing.s4)
            ) {
                // The 24dp Box carries the click handler, so the tap target is exactly the size of
                // the chevron.
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .size(24.dp)
                        .cozeClickable(onClick = onBack),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = icons.chevronLeft,
                        contentDescription = "返回",
                        modifier = Modifier.size(24.dp),
                        tint = NewAgentPrimaryText
                    )
                }
                // The 18sp/24sp override pins size and line height on top of the token style; the
                // -1dp offset shifts only the drawn title, not the bar's layout.
                Text(
                    text = title,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .offset(y = (-1).dp),
                    color = NewAgentPrimaryText,
                    style = CozeTokens.Typography.lg18Medium.copy(fontSize = 18.sp, lineHeight = 24.sp),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // The caller's actions lambda becomes the Row's own content, so its items lay out
                // left to right in RowScope and are top-aligned.
                Row(
                    modifier = Modifier.align(Alignment.CenterEnd),
                    verticalAlignment = Alignment.Top,
                    content = actions
                )
            }
        },
        backgroundColor = NewAgentPageBackground
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(NewAgentPageBackground)
        ) {
            // Content sits inside innerPadding, so it starts below the top bar rather than under
            // it.
            content()
        }
    }
}

@Composable
internal fun NewAgentBottomBar(
    view: NewAgentView,
    task: NewAgentCreationTask?,
    templateName: String,
    cloudName: String,
    selectedRuntimeIds: Set<String>,
    localQuotaLabel: String,
    localQuotaBanner: LocalAgentQuotaBannerState,
    templateReady: Boolean,
    cloudConfigured: Boolean,
    connectEnabled: Boolean,
    isCreating: Boolean,
    templateEnabled: Boolean,
    cloudPrimaryLabel: String,
    cloudEnabled: Boolean,
    cloudNameRequired: Boolean,
    gate: AgentCreationGate,
    outcome: AgentCreationOutcome?,
    onCreateTemplate: () -> Unit,
    onCreateCloud: () -> Unit,
    onConnectLocal: () -> Unit,
    onOpenLocalQuotaUpgrade: () -> Unit,
    showLocalReset: Boolean,
    onResetLocal: () -> Unit,
    onReturnToEdit: () -> Unit,
    onRetryCreation: () -> Unit,
    onBack: () -> Unit
) {
    // A non-null task takes priority over the view. For Connect with 3 selected ids the label
    // reads "创建 3个 Agent". Any other view returns from the composable here, so nothing is drawn,
    // including the quota line.
    val primaryLabel = when {
        task != null -> "返回到信息列表页"
        view == NewAgentView.Template -> "创建 Agent"
        view == NewAgentView.Cloud -> cloudPrimaryLabel
        view == NewAgentView.Connect -> "创建 ${selectedRuntimeIds.size}个 Agent"
        else -> return
    }
    // With a task, the button stays disabled until an outcome exists. Without a task, each view
    // has its own checks, and all of them require that no creation is running.
    val enabled = if (task != null) {
        outcome != null
    } else {
        when {
            // Template needs a non-blank name, a ready template, templateEnabled and an allowed
            // gate.
            view == NewAgentView.Template -> !isCreating && templateEnabled && templateName.isNotBlank() && templateReady && gate.allowed
            // Cloud does not consult the gate. The name and configured checks apply only when
            // cloudNameRequired is true: with it false, cloudEnabled true and not creating, a
            // blank name still enables the button.
            view == NewAgentView.Cloud -> !isCreating && cloudEnabled && (!cloudNameRequired || cloudName.isNotBlank()) && (!cloudNameRequired || cloudConfigured)
            // Connect needs at least one selected runtime, connectEnabled and an allowed gate.
            view == NewAgentView.Connect -> !isCreating && selectedRuntimeIds.isNotEmpty() && connectEnabled && gate.allowed
            else -> false
        }
    }
    // The top padding is tighter for Template. The bottom padding is s6 while a task exists, 34dp
    // for Connect and s10 otherwise.
    Surface(color = NewAgentPageBackground) {
        Column(
            modifier = Modifier.padding(
                PaddingValues(
                    start = CozeTokens.Spacing.s4,
                    top = if (view == NewAgentView.Template) CozeTokens.Spacing.s2 else CozeTokens.Spacing.s3,
                    end = CozeTokens.Spacing.s4,
                    bottom = when {
                        task != null -> CozeTokens.Spacing.s6
                        view == NewAgentView.Connect -> 34.dp
                        else -> CozeTokens.Spacing.s10
                    }
                )
            ),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)
        ) {
            // The counter appears only on the Connect view before any task. With 2 selected and a
            // quota label of "5", it reads "已选/可选: 2/5", with the 2 in medium-weight orange.
            if (task == null && view == NewAgentView.Connect) {
                Text(
                    text = buildAnnotatedString {
                        append("已选/可选: ")
                        withStyle(SpanStyle(color = CozeTokens.Palette.LowSaturation.Orange.orange3Dark, fontWeight = FontWeight.Medium)) {
                            append(selectedRuntimeIds.size.toString())
                        }
                        append("/$localQuotaLabel")
                    },
                    color = NewAgentTertiaryText,
                    style = CozeTokens.Typography.xs12
                )
                // The quota banner appears only when its state says visible, and its upgrade
                // action is handed straight through.
                if (localQuotaBanner.visible) {
                    LocalAgentQuotaBanner(
                        localQuotaBanner.message,
                        onOpenLocalQuotaUpgrade
                    )
                }
            }
            // The branches are checked in order. A failed task gets the edit/retry pair. A task
            // with a null or non-failure outcome skips the second branch, because that branch
            // requires no task, and falls through to the single back button.
            if (task != null && outcome is AgentCreationOutcome.Failure) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
                    verticalAlignment = Alignment.Top
                ) {
                    NewAgentSecondaryButton(
                        text = "返回编辑",
                        onClick = onReturnToEdit,
                        modifier = Modifier.weight(1f)
                    )
                    // Retry is always enabled and does not use the computed enabled flag.
                    NewAgentPrimaryButton(
                        text = "重试创建",
                        enabled = true,
                        modifier = Modifier.weight(1f),
                        onClick = onRetryCreation
                    )
                }
            } else if (task == null && view == NewAgentView.Connect && showLocalReset) {
                // The reset row shows only on Connect without a task. Its primary button keeps the
                // computed label and enabled flag and calls onConnectLocal, like the single-button
                // path.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
                    verticalAlignment = Alignment.Top
                ) {
                    NewAgentSecondaryButton(
                        text = "回到初始状态",
                        onClick = onResetLocal,
                        modifier = Modifier.weight(1f)
                    )
                    NewAgentPrimaryButton(
                        text = primaryLabel,
                        enabled = enabled,
                        modifier = Modifier.weight(1f),
                        onClick = onConnectLocal
                    )
                }
            } else {
                // Once a task exists, primary becomes false, so the back button is drawn in the
                // bordered card style, not the dark filled one.
                NewAgentPrimaryButton(
                    text = primaryLabel,
                    enabled = enabled,
                    primary = task == null,
                    onClick = when {
                        task != null -> onBack
                        view == NewAgentView.Template -> onCreateTemplate
                        view == NewAgentView.Cloud -> onCreateCloud
                        view == NewAgentView.Connect -> onConnectLocal
                        else -> onBack
                    }
                )
            }
        }
    }
}

/**
 * Each color getter reads the theme at call time, so it tracks theme changes and cannot be read
 * outside composition.
 */
internal val NewAgentPageBackground: Color
    @Composable get() = CozeTheme.colorScheme.bg2

internal val NewAgentCardBackground: Color
    @Composable get() = CozeTheme.colorScheme.bg1

internal val NewAgentSubtleBackground: Color
    @Composable get() = CozeTheme.colorScheme.alphaBlack95

internal val NewAgentPressedBackground: Color
    @Composable get() = CozeTheme.colorScheme.alphaBlack90

internal val NewAgentPrimaryText: Color
    @Composable get() = CozeTheme.colorScheme.text1

internal val NewAgentSecondaryText: Color
    @Composable get() = CozeTheme.colorScheme.text2

internal val NewAgentTertiaryText: Color
    @Composable get() = CozeTheme.colorScheme.text3

internal val NewAgentMutedText: Color
    @Composable get() = CozeTheme.colorScheme.text5

internal val NewAgentBorderColor: Color
    @Composable get() = CozeTheme.colorScheme.border2

/**
 * Unlike the other accessors, the danger color comes from MaterialTheme's error color, not from
 * the CozeTheme scheme.
 */
internal val NewAgentDangerText: Color
    @Composable get() = MaterialTheme.colors.error

/**
 * A disabled button keeps its dark fill at half alpha, and its click is turned off through
 * cozeClickable. The label uses the page background so the text inverts against the fill.
 */
@Composable
internal fun NewAgentFilledButton(
    text: String,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Surface(
        modifier = modifier
            .height(36.dp)
            .cozeClickable(enabled = enabled, color = NewAgentPressedBackground, onClick = onClick),
        shape = RoundedCornerShape(10.dp),
        color = NewAgentPrimaryText.copy(alpha = if (enabled) 1f else 0.5f)
    ) {
        Box(contentAlignment = Alignment.Center) {
            Text(
                text = text,
                color = NewAgentPageBackground,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium)
            )
        }
    }
}

/**
 * There is no enabled parameter, so this button always responds to clicks.
 */
@Composable
internal fun NewAgentOutlinedButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Surface(
        modifier = modifier
            .height(36.dp)
            .cozeClickable(color = NewAgentPressedBackground, onClick = onClick),
        shape = RoundedCornerShape(10.dp),
        color = NewAgentCardBackground,
        border = BorderStroke(1.dp, NewAgentBorderColor)
    ) {
        Box(contentAlignment = Alignment.Center) {
            Text(
                text = text,
                color = NewAgentPrimaryText,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium)
            )
        }
    }
}

/**
 * There are three visual states: disabled uses a subtle fill with tertiary text, primary uses a
 * dark fill with light text, and non-primary uses a card fill with dark text. The border appears
 * only when the button is enabled and not primary. The default modifier fills the width; passing
 * any modifier replaces it, which is why the button rows pass a weight.
 */
@Composable
internal fun NewAgentPrimaryButton(
    text: String,
    enabled: Boolean,
    primary: Boolean = true,
    modifier: Modifier = Modifier.fillMaxWidth(),
    onClick: () -> Unit
) {
    val background = when {
        !enabled -> NewAgentSubtleBackground
        primary -> NewAgentPrimaryText
        else -> NewAgentCardBackground
    }
    val textColor = when {
        !enabled -> NewAgentTertiaryText
        primary -> NewAgentPageBackground
        else -> NewAgentPrimaryText
    }
    Surface(
        modifier = modifier
            .height(44.dp)
            .cozeClickable(enabled = enabled, color = NewAgentPressedBackground, onClick = onClick),
        shape = RoundedCornerShape(10.dp),
        color = background,
        border = if (enabled && !primary) BorderStroke(1.dp, NewAgentBorderColor) else null
    ) {
        Box(contentAlignment = Alignment.Center) {
            Text(
                text = text,
                color = textColor,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium)
            )
        }
    }
}

/**
 * At 48dp tall with 12dp corners, this button is larger than the 44dp primary button, so paired
 * rows show two different heights. It is always clickable.
 */
@Composable
internal fun NewAgentSecondaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Surface(
        modifier = modifier
            .height(48.dp)
            .cozeClickable(color = NewAgentPressedBackground, onClick = onClick),
        shape = RoundedCornerShape(12.dp),
        color = NewAgentSubtleBackground
    ) {
        Box(contentAlignment = Alignment.Center) {
            Text(
                text = text,
                color = NewAgentPrimaryText,
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium)
            )
        }
    }
}

/**
 * The ring is an 18dp white circle with a border, drawn white in any theme. When selected, an 8dp
 * dot in the primary text color is centered inside. The dot takes no clicks, so callers handle
 * selection.
 */
@Composable
internal fun RadioDot(selected: Boolean) {
    Surface(
        modifier = Modifier.size(18.dp),
        shape = CircleShape,
        color = Color.White,
        border = BorderStroke(1.dp, NewAgentBorderColor)
    ) {
        Box(contentAlignment = Alignment.Center) {
            if (selected) {
                Surface(
                    modifier = Modifier.size(8.dp),
                    shape = CircleShape,
                    color = NewAgentPrimaryText
                ) {}
            }
        }
    }
}

/**
 * The inner Box fills the sized Surface because Surface passes its minimum constraints to its
 * child. The gradient runs from the given color to the same color at 72% alpha, with the brush's
 * default direction from top-left to bottom-right. The text is always white at 12sp medium.
 */
@Composable
internal fun GradientAvatar(
    text: String,
    color: Color,
    size: Dp
) {
    Surface(
        modifier = Modifier.size(size),
        shape = RoundedCornerShape(8.dp),
        color = color,
        border = BorderStroke(0.5.dp, CozeTheme.colorScheme.border2)
    ) {
        Box(
            modifier = Modifier
                .background(Brush.linearGradient(listOf(color, color.copy(alpha = 0.72f)))),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = text,
                color = Color.White,
                style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium)
            )
        }
    }
}
